// Stand-in for the Facebook SDK's GraphRequest: "me" answers with the signed-in user's JSON, "me/friends" with the friend list (see LoginManager).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /** The stand-in answers with the whole user object, whatever fields are asked for. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main looper; without a token the answer is null. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (objectCallback != null) {
                    JSONObject user = accessToken == null ? null : accessToken.user;
                    objectCallback.onCompleted(user, new GraphResponse(user));
                } else if (arrayCallback != null) {
                    arrayCallback.onCompleted(accessToken == null ? null : accessToken.friends, new GraphResponse(null));
                }
            }
        });
    }
}
