// Stand-in for the Facebook SDK's ShareDialog: writes the link and the quote to the log (tag
// ShareDialog) instead of opening Facebook.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "link " + content.getContentUrl() + " quote " + content.getQuote());
    }
}
