// Stand-in for the Facebook SDK: sharing is a Facebook-account service that is not rebuilt here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, unlike the Facebook SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }
}
