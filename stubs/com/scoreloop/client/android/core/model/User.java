// Stand-in for the Scoreloop SDK's User: with no Scoreloop session there is no picture or name.
package com.scoreloop.client.android.core.model;

public class User {
    private String imageUrl;
    private String displayName;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
}
