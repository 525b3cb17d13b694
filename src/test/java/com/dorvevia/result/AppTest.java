package com.dorvevia.result;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dorvevia.result.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports the one chosen. The answers
        // come from files under stubs/data.
        server = new StubServer(0, new File("stubs/data"));
        // This is set before any activity builds a client, which reads the base address when it is
        // built.
        System.setProperty("result.base.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the check holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. Idling runs the Retrofit callbacks posted to
        // the main looper.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, then a plain assertion, so a check still false after the time limit fails
        // the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.getAsBoolean());
    }

    /** The last activity of the app's own that it started, or null; system screens are passed over. */
    static Intent started() {
        // Each call removes what it returns from the queue, so a second call gives the next
        // started activity.
        Intent intent;
        do {
            // Intents with no component, such as the system's share chooser, are skipped.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name its class explicitly, as the ones returned by started do.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Points the app at a server that answers every call with 404 and counts the calls. */
    static HttpServer refusing(AtomicInteger calls) throws IOException {
        // A backlog of 0 leaves the queue length to the system.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            calls.incrementAndGet();
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        refusing.start();
        // The caller must stop this server and set the property back to the shared server's
        // address.
        System.setProperty("result.base.url", "http://127.0.0.1:" + refusing.getAddress().getPort());
        return refusing;
    }

    /** What the image of the grid's cell at the position was last asked to show. */
    static String imageAskedFor(GridView grid, int position) {
        // Children are counted from the first visible cell: position 5 with first visible 2 is
        // child 3.
        View image = grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.imageview_favorite);
        // Glide keeps the request it last made for a view under this tag.
        return String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out, or width and height are 0. The folder "target" must
        // exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
