/*
 * Picks which other game to advertise in a download banner and pays a chip gift once the
 * advertised app is installed. names, ids and drawbs are parallel arrays indexed by the same ad
 * number. getAd walks an order read from the shared config and skips apps already installed or
 * already rewarded. gotoDownload stores the clicked ad. A later isGiftAvailable that finds that
 * app installed marks it rewarded, credits chips through giveGift and clears the click.
 */
package com.zalveren.baccarat.android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.libgdxgeneral.Utils;

import java.util.ArrayList;
import java.util.List;

public class CurrentDownload {

	HomeActivity ac;

	public CurrentDownload(HomeActivity ac) {
		this.ac = ac;
	}

	public static String[] names = { "Teen Patti - Flush Card Game",
			"Roulette Royale - Casino", "Slots Royale- Slot machines",
			"Texas Holdem Poker Live", "Black Jack 21",
			"Buddies Words Out!", "Bingo ★ Tambola • Rise of Twins" };
	public static String[] ids = { "com.zalveren.teenpatti.android", "com.mw.rouletteroyale", "com.mw.slotsroyale",
			"com.zalveren.poker.android", "com.zalveren.mwbj.android", 
			"com.zalveren.wof", "com.zalveren.tambola.android" };
	public static int[] drawbs = { R.drawable.download_banner_teenpatti,
			R.drawable.download_banner_rr, R.drawable.download_banner_slots,
			R.drawable.download_banner_poker,
			R.drawable.download_banner_bj21,
			R.drawable.download_banner_wof,
			R.drawable.download_banner_tambola };

	/**
	 * Tries up to 50 steps through the order and stops at the first repeated ad, since the order
	 * has then wrapped; returns -1 when every ad tried is installed or rewarded, or on any error.
	 */
	public int getAd() {
		try {
			ArrayList<Integer> checked = new ArrayList<Integer>();
			for (int i = 0; i < 50; i++) {
				int ad = getCurrentAd(i);
				if (checked.contains(ad))
					break;
				checked.add(ad);
				if (!installed(ad) && !oncedone(ad)) {
					return ad;
				}
			}
		} catch (Throwable ee) {
			
		}
		return -1;
	}

	/**
	 * True only if the ad was marked rewarded; a missing key makes getBoolean throw, which yields
	 * false.
	 */
	public static boolean oncedone(long valid_ad) {
		boolean done = false;
		try {
			done = MWDeviceGlobals.config.getBoolean("#download_house_installed_ad##" + valid_ad);
		} catch (Exception e) {
		}
		return done;
	}

	public int getCurrentAd(int i) {

		try {
			// In this default order the first number is the mode and the rest are ad numbers; the
			// config entry replaces it when present.
			String tok = "0:6,1,3,2,4,0,5";
			try {
				tok = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getString("download_ad_cfg2");
			} catch (Throwable e) {
			}
			long last_run = 0;
			try {
				last_run = MWDeviceGlobals.config.getLong("##last_shown_house_ad##");
			} catch (Exception e1) {
			}
			String[] sp = tok.split("[:,]");
			int IsRandom = Integer.parseInt(sp[0]);
			if (IsRandom == 0) {
				// Mode 0 steps by i from the stored position and resets that position to 0. With
				// the default string, sp has 8 entries, so with last_run 0 and i 2 the index is 2
				// % 7 = 2 and sp[3] gives ad 3.
				long index = (last_run + i) % (sp.length - 1);
				MWDeviceGlobals.config.put("##last_shown_house_ad##", 0);
				return Integer.parseInt(sp[(int) index + 1]);
			} else {
				// Any other mode ignores i and moves the stored position on by one each call,
				// wrapping over the listed ads.
				long index = (last_run + 1) % (sp.length - 1);
				MWDeviceGlobals.config.put("##last_shown_house_ad##", index);
				return Integer.parseInt(sp[(int) index + 1]);
			}

		} catch (Throwable e) {
		}
		return 0;
	}

	public boolean installed(long valid_ad) {

		try {
			
			List<ApplicationInfo> apps = ac.getPackageManager().getInstalledApplications(
							PackageManager.GET_META_DATA);
			for (ApplicationInfo appInfo : apps) {
				// An ad number outside ids throws, which is caught and reported as not installed.
				if (CurrentDownload.ids[(int) valid_ad].equals(appInfo.packageName)) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * Returns null unless a clicked ad is now installed; otherwise returns the thank-you text with
	 * the gift amount.
	 */
	public String isGiftAvailable(double chips_in_hand) {
		String shown = null;
		try {
			long clicked_ad = -1;
			try {
				clicked_ad = MWDeviceGlobals.config.getLong("#download_house_clicked_ad##");
			} catch (Exception e) {
			}
			if (clicked_ad >= 0) {
				if (installed(clicked_ad)) {
					try {
						MWDeviceGlobals.config.put("#download_house_installed_ad##" + clicked_ad, true);
					} catch (Exception e) {
					}

					shown = "Thank you for downloading "
							+ names[(int) clicked_ad]
							+ ". You have been gifted "
							+ giveGift(chips_in_hand);
				}
			}

		} catch (Throwable e) {
		}
		return shown;
	}

	public long getGiftAmount(double chips_in_hand) {
		// About a tenth of the chips in hand, clamped between 100,000 and 100,000,000,000. For
		// example, 5,000,000 in hand gives 500,000, while 200,000 in hand gives 20,000, which is
		// raised to 100,000.
		long chips = (long) (chips_in_hand / 10 / 10000 * 10000);
		chips = chips > 100000000000L ? 100000000000L : chips;
		chips = chips < 100000L ? 100000L : chips;
		return chips;
	}

	public String giveGift(double chips_in_hand) {
		String gift = "";
		try {
			try {
				// Clearing the click first means a second isGiftAvailable call finds no clicked ad
				// and pays nothing.
				MWDeviceGlobals.config.put("#download_house_clicked_ad##", -1);
			} catch (Exception e4) {
			}
			long gift_chips = getGiftAmount(chips_in_hand);
			double current = GameApplication
					.getInstance().getGameData().getGameBank().getAvailableCoins();
			GameApplication.getInstance().getGameData().getGameBank()
					.setAvailableCoins(current + gift_chips);
			try {
				double total = GameApplication
						.getInstance().getGameData().getGameBank().getAvailableCoins();
				// Refreshes the chip counter on the home screen; an error here does not undo the
				// credit.
				TextView playerChips = (TextView) ac.findViewById(R.id.amount_coins);
				playerChips.setText(Utils.insertCommas(String.valueOf((long)total)));			
			} catch (Exception e) {
			}
			gift = " Chip Worth $" + gift_chips + ".";

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return gift;
	}

	/**
	 * Remembers the clicked ad, so isGiftAvailable pays once that app is installed, and opens its
	 * store page.
	 */
	public void gotoDownload(int ad) {
		try {
			MWDeviceGlobals.config.put("#download_house_clicked_ad##", ad);
		} catch (Exception e) {
		}
		try {
			ac.startActivity(MarketIntentFactory.getMarketIntent(ids[ad]));
		} catch (Exception e) {
		}
	}

}
