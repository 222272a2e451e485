package com.mw.activity;

import android.content.Context;

/**
 * What the studio's screens ask of the app's Application class.
 */
public interface AppInterface {
	public void createOrUpdate();

	public void saveGameData();

	public void nameUpdateServer();

	public void inviteFriend(String message, Context context);
}
