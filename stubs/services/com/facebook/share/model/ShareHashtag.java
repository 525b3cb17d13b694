// Stand-in for the Facebook SDK's ShareHashtag.
package com.facebook.share.model;

public class ShareHashtag {
    private String hashtag;

    public static class Builder {
        private final ShareHashtag shareHashtag = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            shareHashtag.hashtag = hashtag;
            return this;
        }

        /**
         * Unlike the SDK, this returns the same instance.
         */
        public ShareHashtag build() {
            return shareHashtag;
        }
    }
}
