// Stand-in for the Facebook SDK's ShareLinkContent: a link, a quote and a hashtag.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private ShareHashtag shareHashtag;
    private String quote;
    private Uri contentUrl;

    public String getQuote() {
        return quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            content.shareHashtag = shareHashtag;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Unlike the SDK, which builds a new object, this returns the builder's own object.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
