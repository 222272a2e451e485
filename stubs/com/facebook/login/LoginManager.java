// Stand-in for the Facebook SDK's LoginManager: signs in a LOCAL user described by Java system properties; no network, no Facebook.
//   facebook.user    JSON object of the user, as the Graph API's "me" with fields id,name,email,picture, e.g.
//                    {"id":"1001","name":"Ann Lee","email":"ann@mail.example","picture":{"data":{"url":"http://img.example/ann.png"}}}
//   facebook.friends JSON array of that user's friends who use the app, e.g. [{"id":"1002","name":"Bob Ray"}]; unset = []
// Both are read at each login. Without facebook.user (or with bad JSON) the login ends in onError(FacebookException).
// A login answers on the main looper: it sets AccessToken and Profile (trackers hear of it), then calls the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                logInLocalUser();
            }
        });
    }

    private void logInLocalUser() {
        AccessToken token;
        try {
            String user = System.getProperty("facebook.user");
            if (user == null)
                throw new FacebookException("No Facebook user is set (system property facebook.user)");
            token = new AccessToken(new JSONObject(user), new JSONArray(System.getProperty("facebook.friends", "[]")));
        } catch (JSONException e) {
            if (callback != null)
                callback.onError(new FacebookException("Bad facebook.user or facebook.friends: " + e.getMessage()));
            return;
        } catch (FacebookException e) {
            if (callback != null)
                callback.onError(e);
            return;
        }
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile());
        if (callback != null)
            callback.onSuccess(new LoginResult());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
