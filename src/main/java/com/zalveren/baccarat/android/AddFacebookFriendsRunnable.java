/*
 * Sends the player's Facebook friend ids to the game server in one GET. The "id" field of each
 * element of friendsArray goes into a JSON text {"fbids":[...]}, which is URL-encoded as the fbids
 * parameter beside the sender's RdsId. The reply goes to AddFacebookFriendsCallback, and any
 * error, such as an element without "id", goes to ErrorHandler.
 */
package com.zalveren.baccarat.android;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFacebookFriendsRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final JSONArray friendsArray;

    AddFacebookFriendsRunnable(final AbstractMasterActivity activity, final JSONArray friendsArray) {
        this.activity = activity;
        this.friendsArray = friendsArray;
    }

    public void run() {
        try {
            final StringBuilder sb = new StringBuilder("https://game.example:442/gameserver_brt?websocket=1&");
            sb.append("&action=add_fb_friends&req_sender=" + this.activity.gameData.getUser().getRdsId() + "&fbids=");
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("{\"fbids\":[");
            for (int i = 0; i < this.friendsArray.length(); ++i) {
                final JSONObject jsonObject = this.friendsArray.getJSONObject(i);
                sb2.append("\"");
                sb2.append(jsonObject.getString("id"));
                // The last id gets no trailing comma. For example, ids 1 and 2 give
                // {"fbids":["1","2"]}, and an empty array gives {"fbids":[]}.
                if (i == this.friendsArray.length() - 1) {
                    sb2.append("\"");
                } else {
                    sb2.append("\",");
                }
            }
            sb2.append("]}");
            // The one-argument URLEncoder.encode uses the platform's default encoding.
            sb.append(URLEncoder.encode(sb2.toString()));
            new MWHttpConnection(sb.toString(), new AddFacebookFriendsCallback(this)).fetch();
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
