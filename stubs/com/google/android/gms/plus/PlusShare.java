// Stand-in for Google Play services' PlusShare: builds a plain ACTION_SEND Intent with the text and the link.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        /**
         * The activity is ignored and no app package is set, unlike the real builder, which
         * targets the Google+ app.
         */
        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            intent.putExtra("contentUrl", contentUrl);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId) {
            intent.putExtra("deepLinkId", deepLinkId);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
