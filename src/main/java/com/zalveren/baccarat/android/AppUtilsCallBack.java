/*
 * Declares constants for the store and redirect links, share and invite codes, intent key and coin
 * and chip amounts, plus two methods that supply share message text.
 */
package com.zalveren.baccarat.android;

public interface AppUtilsCallBack {
	String APPSTORE_LINk = "https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android";
	String RDR_LINk = "http://configservice.example/rdr?appid=YOUR_APP_ID";
	String getShareMsgText();
	String getShareMsgNew();

	long COINS_PER_SHARE = 10000;
	long CHIPS_PER_COUPON_AVAIL = 50000;
	long JACKPOT_CHIP_AMOUNT = 1000000;
	long MAX_COUPONS_TO_WIN_JACKPOT = 5;
	
	/**
	 * Display form of COINS_PER_SHARE, written as a separate literal, so both must change
	 * together.
	 */
	String COINS_PER_SHARE_FMT = "10K";
	
	int SHARE = 1;
	int INVITE = 2;
	String INTENT_FROM = "##intent_from##";
}
