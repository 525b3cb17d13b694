package com.dorvevia.result.utility;

import android.content.Context;
import android.graphics.Typeface;

public class Utility {
    private static Typeface typeface;

    /**
     * The text views' font, made once from the font file in assets.
     */
    public static Typeface font(Context context) {
        // Made on the first call and kept for the process. The context passed on later calls is
        // not used.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "DejaVuSans.ttf");
        }
        return typeface;
    }

    /**
     * The text to show: "" for null, otherwise the text as it is.
     */
    public static String uz(String text) {
        return text == null ? "" : text;
    }
}
