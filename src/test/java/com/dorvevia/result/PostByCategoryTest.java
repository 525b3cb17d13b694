/*
 * Tests ActivityPostByCategory's paging against the stub server, which sends six posts per page.
 * The first test uses a short screen (h300dp) so the grid can scroll. It waits for page one,
 * scrolls to its end to get a second page of two, and checks that scrolling down hides
 * MainActivity's bottom bar and scrolling back up shows it. The second test swaps in another
 * server whose calls are counted, then checks that a failed page is asked for again on the next
 * layout.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

public class PostByCategoryTest extends AppTest {

    @Test
    @Config(qualifiers = "h300dp")
    public void pagesTheCategoryAndScrollingHidesThenShowsTheBottomBar() throws Exception {
        View bottomBar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottomBar);
        ActivityPostByCategory activity = Robolectric.buildActivity(ActivityPostByCategory.class,
                new Intent().putExtra("id", 1).putExtra("title", "Exam Results")).setup().get();
        assertEquals("Exam Results", activity.getActionBar().getTitle().toString());
        GridView grid = activity.findViewById(R.id.gridViewHome);
        // Six is the server's PAGE_SIZE, so this is exactly one full page.
        waitFor(() -> grid.getCount() == 6);
        assertTrue(imageAskedFor(grid, 1).contains("model=http://img.youtube.com/vi/aqz-KE-bpKQ/2.jpg,"));
        screenshot(activity, "ActivityPostByCategory");
        // the second page follows as soon as the first page's end shows
        grid.setSelection(5);
        // Eight in all means the second page held only two posts, fewer than six, so any page
        // asked for after it is empty.
        waitFor(() -> grid.getCount() == 8);
        grid.setSelection(7);
        // Moving the first visible row down past the top is what hides the bottom bar checked
        // next.
        waitFor(() -> grid.getFirstVisiblePosition() > 2);
        assertEquals(View.GONE, bottomBar.getVisibility());
        // past the last page, the grid stops asking while its end shows
        server.requests.clear();
        // About half a second of idling with the grid's end in view. At most one request may go
        // out, for the empty page after the last.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.requests.size() <= 1);
        grid.setSelection(2);
        waitFor(() -> grid.getFirstVisiblePosition() == 2);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        grid.setSelection(0);
        waitFor(() -> bottomBar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageTheServerRefusesLetsTheNextScrollAskAgain() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer refusing = refusing(calls);
        try {
            ActivityPostByCategory activity = Robolectric.buildActivity(ActivityPostByCategory.class,
                    new Intent().putExtra("id", 1).putExtra("title", "Exam Results")).setup().get();
            // Waits until the first page has been refused and its loading dialog has closed, then
            // asks for a layout, which must send the second request.
            waitFor(() -> calls.get() == 1 && !activity.dialog.isShowing());
            activity.gridView.requestLayout();
            waitFor(() -> calls.get() == 2);
        } finally {
            refusing.stop(0);
            // Points the app back at the shared server so later tests reach it.
            System.setProperty("result.base.url", server.url());
        }
    }
}
