// Stand-in for Google+ PlusShare (com.google.android.gms.plus, play-services-plus is not served by
// the registries reached here and the service is gone): the Builder makes a plain ACTION_SEND
// intent carrying the content link, so any share app can take it.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity launchingActivity) {
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(Intent.EXTRA_TEXT, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description,
                                            Uri thumbnailUri) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
