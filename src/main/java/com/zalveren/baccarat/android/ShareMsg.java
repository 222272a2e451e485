/*
 * Holds message text and a link for an activity, both starting as empty strings.
 */
package com.zalveren.baccarat.android;

public class ShareMsg {
    public String msg;
    public String url;
    final AbstractMasterActivity activity;

    public ShareMsg(final AbstractMasterActivity activity) {
        this.activity = activity;
        this.msg = "";
        this.url = "";
    }
}
