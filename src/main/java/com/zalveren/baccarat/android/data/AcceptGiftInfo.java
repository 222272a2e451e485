/*
 * Holds the details of one received gift (ids, gift name, and the sender's id, name and image URL)
 * and converts them to and from a flat JSON object. toJsonString and praseJsonString use the same
 * six key names, so a string written by one can be read back by the other. Both pass failures to
 * ErrorHandler instead of throwing, so callers always get a string or an object back.
 */
package com.zalveren.baccarat.android.data;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptGiftInfo {
	
	private int giftId = 0;
	private int giftSequenceNo = 0;
	private String giftName = "";
	private String senderFbId = "";
	private String senderName = "";
	private String senderImageUrl = "";

	public AcceptGiftInfo(){
	}
	
	/**
	 * giftSequenceNo is not a parameter and stays 0 until setGiftSequenceNo is called.
	 */
	public AcceptGiftInfo(int giftId, String giftName, String senderFbId, String senderName, String senderImageUrl){
		this.giftName = giftName;
		this.senderFbId = senderFbId;
		this.senderName = senderName;
		this.senderImageUrl = senderImageUrl;
		this.giftId = giftId;
	}
	
	public int getGiftId() {
		return giftId;
	}
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getSenderFbId() {
		return senderFbId;
	}
	public void setSenderFbId(String senderFbId) {
		this.senderFbId = senderFbId;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSenderImageUrl() {
		return senderImageUrl;
	}
	public void setSenderImageUrl(String senderImageUrl) {
		this.senderImageUrl = senderImageUrl;
	}

	public int getGiftSequenceNo() {
		return giftSequenceNo;
	}
	public void setGiftSequenceNo(int giftSequenceNo) {
		this.giftSequenceNo = giftSequenceNo;
	}
	
	public String toJsonString(){
		// Returned unchanged if building the object fails, so callers get an empty JSON object
		// rather than null.
		String json = "{}";
			try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("giftId", giftId);
			jsonObject.put("giftSequenceNo", giftSequenceNo);
			jsonObject.put("giftName", giftName);
			jsonObject.put("senderFbId", senderFbId);
			jsonObject.put("senderName", senderName);
			jsonObject.put("senderImageUrl", senderImageUrl);
			json = jsonObject.toString();
			}catch(JSONException ex){
				ErrorHandler.handleException(ex);
			}catch (Exception e) {
				ErrorHandler.handleException(e);
			}
			
		return json;
	}

	/**
	 * Reads the keys one after another with getInt/getString, which throw on a missing key, so
	 * reading stops at the first missing one and the later fields keep their defaults. For
	 * example, without "senderName" the result has giftId and senderFbId set but an empty image
	 * URL and gift name and a sequence number of 0.
	 */
	public static AcceptGiftInfo praseJsonString(String jString){
		AcceptGiftInfo acInfo = new AcceptGiftInfo();
		try{		
			JSONObject jsonObject = new JSONObject(jString);				
			acInfo.setGiftId(jsonObject.getInt("giftId"));
			acInfo.setSenderFbId(jsonObject.getString("senderFbId"));
			acInfo.setSenderName(jsonObject.getString("senderName"));
			acInfo.setSenderImageUrl(jsonObject.getString("senderImageUrl"));
			acInfo.setGiftName(jsonObject.getString("giftName"));
			acInfo.setGiftSequenceNo(jsonObject.getInt("giftSequenceNo"));
			
		}catch(JSONException je){
			ErrorHandler.handleException(je);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		return acInfo;
	}
	
}
