/*
 * Tests the account screen against the local server. account() sets the sign-in state and user id
 * in the "dat" preferences and builds the screen, and update() types three fields and presses the
 * account button. A second screen for the same id then shows what was stored. Each test uses its
 * own id so stored codes stay apart.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

public class AccountTest extends AppTest {

    private static ActivityAccountView account(String auth, int id) throws Exception {
        // Written before the build, since the screen reads them when created.
        RuntimeEnvironment.getApplication().getSharedPreferences("dat", Context.MODE_PRIVATE).edit()
                .putString("auth", auth).putInt("id", id).commit();
        ActivityAccountView activity = Robolectric.buildActivity(ActivityAccountView.class).setup().get();
        // Waits for the loading dialog to close so the fields hold the loaded code.
        if (activity.dialog != null) {
            waitFor(() -> !activity.dialog.isShowing());
        }
        return activity;
    }

    private static void update(ActivityAccountView activity, String account, String name, String status) throws Exception {
        ((EditText) activity.findViewById(R.id.textViewAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.textViewName)).setText(name);
        ((EditText) activity.findViewById(R.id.textViewStatus)).setText(status);
        // Checks the button is shown, since performClick would also run on a hidden one.
        assertEquals(View.VISIBLE, activity.buttonAccount.getVisibility());
        activity.buttonAccount.performClick();
        waitFor(() -> activity.buttonAccount.getText().toString().equals("Updated"));
    }

    private static String text(ActivityAccountView activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCodeIsUpdatedAndReadBackInItsThreeFields() throws Exception {
        // A fresh screen for id 41 must show what the first one sent.
        update(account("y", 41), "A-17", "Ko Ko", "Passed");
        ActivityAccountView activity = account("y", 41);
        screenshot(activity, "ActivityAccountView");
        assertEquals("A-17", text(activity, R.id.textViewAccount));
        assertEquals("Ko Ko", text(activity, R.id.textViewName));
        assertEquals("Passed", text(activity, R.id.textViewStatus));
    }

    @Test
    public void notSignedInOpensTheLoginScreen() throws Exception {
        ActivityAccountView activity = account("n", 0);
        // Auth "n" counts as signed out: the login screen is started and this one finishes.
        assertEquals(ActivityLogin.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeOfFewerThanThreePartsLeavesTheLastFieldAlone() throws Exception {
        // An empty status leaves only two parts to send.
        update(account("y", 42), "one", "two", "");
        ActivityAccountView activity = account("y", 42);
        assertEquals("two", text(activity, R.id.textViewName));
        assertEquals("", text(activity, R.id.textViewStatus));
        assertEquals(View.GONE, activity.buttonAccount.getVisibility());
    }

    @Test
    public void anUpdateTheServerRefusesIsNotShownAsUpdated() throws Exception {
        ActivityAccountView activity = account("y", 43);
        ((EditText) activity.findViewById(R.id.textViewAccount)).setText("A-18");
        // From here every call gets a 404.
        HttpServer refusing = refusing(new AtomicInteger());
        try {
            activity.buttonAccount.performClick();
            waitFor(() -> !activity.dialog.isShowing());
            // A refused update keeps the label at "Update".
            assertEquals("Update", activity.buttonAccount.getText().toString());
        } finally {
            refusing.stop(0);
            // Points the app back at the shared server for the tests that follow.
            System.setProperty("result.base.url", server.url());
        }
    }
}
