/*
 * Tests phone sign-in on ActivityLogin. login types a number and presses the login button,
 * sentCode reads the six-digit code from the first log line tagged PhoneAuthProvider, and answer
 * enters a code into the Verify dialog. A correct code must leave the account, auth flag and id in
 * the "dat" preferences and start MainActivity. Numbers of the wrong length must be refused before
 * any code is sent. A wrong code must be refused before any /api/login/ call.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorvevia.result.entity.UserList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private void login(String phone) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        started();
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(phone);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /** Types the code into the "Verify" prompt and presses its button. */
    private void answer(String code) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Verify", shadowOf(dialog).getTitle());
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String sentCode() {
        String message = ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg;
        // The code is taken as the message's last six characters, so the log line must end with
        // it; for example, "…: code 042517" gives "042517". get(0) reads the first code logged.
        return message.substring(message.length() - 6);
    }

    @Test
    public void phoneLoginSignsInRegistersAndOpensHome() throws Exception {
        login("912345678");
        answer(sentCode());
        SharedPreferences prefs = prefs();
        // The typed number is saved with "+95 " in front. waitFor is needed because the account
        // appears only once sign-in and the server call are done.
        waitFor(() -> prefs.getString("account", "").equals("+95 912345678"));
        assertEquals("y", prefs.getString("auth", ""));
        assertTrue(prefs.getInt("id", 0) > 0);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void numbersOfTooFewOrTooManyDigitsAreRefused() {
        // Eight and thirteen digits lie on either side of the nine-digit number that signs in
        // above. Both must be refused before any code is logged, which the check after the loop
        // confirms.
        for (String phone : new String[]{"91234567", "9123456789012"}) {
            login(phone);
            assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheFailureAndLogsNobodyIn() throws Exception {
        // Cleared so the check at the end sees only the calls this test makes.
        server.requests.clear();
        login("912345678");
        // Picks a code that is sure to differ from the one sent: if 000000 was sent, 111111 is
        // typed instead.
        String code = sentCode().equals("000000") ? "111111" : "000000";
        answer(code);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid"));
        // A wrong code must stop before the app asks the server to log the user in.
        assertFalse(server.requests.stream().anyMatch(call -> call.startsWith("/api/login/")));
    }

    @Test
    public void aLoginAnsweredWithStatusZeroStillOpensHome() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        started();
        // Feeds getUser a UserList directly, skipping the phone and code steps. The home screen
        // must still open, with auth stored as "-".
        activity.getUser(new UserList("", "1", "-"));
        waitFor(() -> prefs().getString("auth", "").equals("-"));
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * The same "dat" file that the app writes the account, auth and id into.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dat", Context.MODE_PRIVATE);
    }
}
