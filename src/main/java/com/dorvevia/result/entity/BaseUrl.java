/*
 * Builds server URLs from a base taken from the system property result.base.url, which falls back
 * to a default.
 */
package com.dorvevia.result.entity;

public class BaseUrl {
    public String getBaseUrl() {
        // Read on every call, so a later change to the property applies. A trailing slash here
        // would double the slash in the paths below.
        return System.getProperty("result.base.url", "https://portal.example");
    }

    public String getImageCategory() {
        return getBaseUrl() + "/public/category/images/";
    }
    public String getImagePost() {
        return getBaseUrl() + "/public/post/images/";
    }
    public String getVideoPost() {
        return getBaseUrl() + "/public/post/videos/";
    }
}
