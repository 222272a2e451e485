// Stand-in for Google Play services' InstanceIDListenerService: starting the service stands for a token refresh: the tokens InstanceID
// keeps are dropped (Google's side has renewed them), so the next getToken makes a new one, and onTokenRefresh is called.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences("com.google.android.gms.iid.InstanceID", MODE_PRIVATE).edit().clear().commit();
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
