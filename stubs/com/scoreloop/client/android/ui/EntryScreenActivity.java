// Stand-in for the Scoreloop SDK's EntryScreenActivity: a plain Activity; there is no Scoreloop service, so it has nothing to redisplay yet.
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class EntryScreenActivity extends Activity {
    public void reDisplay() {
    }
}
