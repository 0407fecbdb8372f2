// Stand-in for the Facebook SDK's link share content and its builder, for running the app here.
// toString() gives the text and the link, as they are shared.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final String text;
    private final Uri image;
    private final Uri link;

    private ShareLinkContent(Builder builder) {
        text = builder.text;
        image = builder.image;
        link = builder.link;
    }

    @Override
    public String toString() {
        return text + " " + link;
    }

    public static class Builder {
        private String text;
        private Uri image;
        private Uri link;

        public Builder setContentDescription(String text) {
            this.text = text;
            return this;
        }

        public Builder setImageUrl(Uri image) {
            this.image = image;
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
