/*
 * Points the app at a local port where nothing is expected to listen, then opens each screen in
 * turn and checks that it clears its loading state instead of hanging. The category list hides its
 * loading layout and shows the reload button, also after a retry. The detail view hides its
 * loading layout, and the account view closes its dialog. Login shows "No Internet Connection",
 * and the home screen ends with no tabs. The base URL is restored in finally so other tests reach
 * the server again.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevia.result.entity.UserList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class ServerDownTest extends AppTest {

    @Test
    public void everyScreenHidesItsLoadingViewsAndGoesOn() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed at once, so nothing should
        // accept connections on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("result.base.url", "http://127.0.0.1:" + port);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

            ActivityPostByCategory list = Robolectric.buildActivity(ActivityPostByCategory.class,
                    new Intent().putExtra("id", 1).putExtra("title", "Exam Results")).setup().get();
            waitFor(() -> !list.dialog.isShowing());
            assertEquals(View.GONE, list.findViewById(R.id.linearLayoutLoading).getVisibility());
            View reload = list.findViewById(R.id.imageViewReload);
            assertEquals(View.VISIBLE, reload.getVisibility());
            reload.performClick();
            waitFor(() -> !list.dialog.isShowing() && reload.getVisibility() == View.VISIBLE);

            ActivityDetailView detail = Robolectric.buildActivity(ActivityDetailView.class,
                    new Intent().putExtra("id", 1).putExtra("content", "Offline words")).setup().get();
            waitFor(() -> detail.findViewById(R.id.linearLayoutLoading).getVisibility() == View.GONE);

            // auth "y" is stored first, as after a sign-in, before the account view opens.
            RuntimeEnvironment.getApplication().getSharedPreferences("dat", Context.MODE_PRIVATE).edit()
                    .putString("auth", "y").commit();
            ActivityAccountView account = Robolectric.buildActivity(ActivityAccountView.class).setup().get();
            waitFor(() -> !account.dialog.isShowing());

            ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            login.getUser(new UserList("+95 912345678", "1", "-"));
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));

            Robolectric.buildActivity(ActivityMediaView.class, new Intent().putExtra("id", 1)).setup();
            // Home was opened after the base URL stopped answering, so its tab row stays empty.
            assertEquals(0, ((LinearLayout) home.findViewById(R.id.tabs)).getChildCount());
        } finally {
            System.setProperty("result.base.url", server.url());
        }
    }
}
