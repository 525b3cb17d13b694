package com.dorvevia.result;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity, then each activity it starts, and writes a
 * screenshot of each screen into target/.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvevia.result");
        Activity activity = null;
        // Follows each started activity until one starts nothing; the last one opened must be the
        // home screen.
        while (intent != null) {
            activity = open(intent);
            screenshot(activity, activity.getClass().getSimpleName());
            intent = started();
        }
        assertEquals(MainActivity.class, activity.getClass());
        final LinearLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs are filled in after a load, so the second screenshot waits for all four.
        waitFor(() -> tabs.getChildCount() == 4);
        screenshot(activity, "MainActivity");
    }
}
