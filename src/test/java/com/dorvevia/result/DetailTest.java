/*
 * Tests the post detail screen reached as a user reaches it: detail() opens a category's list,
 * taps a cell, destroys the list and opens the activity that the tap started. Which kind of post
 * lies at each category and position comes from the server's data files, so each pair here picks a
 * particular case. Assertions read the views, messages logged under player, share and ad tags, and
 * the requests the server recorded.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvevia.result.custominterface.ScrollViewEnd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DetailTest extends AppTest {

    /** Opens the post at the position of the category's list, as a tap there does. */
    static ActivityDetailView detail(int category, int position) throws Exception {
        // Same extras a tap on a home category gives.
        ActivityController<ActivityPostByCategory> list = Robolectric.buildActivity(ActivityPostByCategory.class,
                new Intent().putExtra("id", category).putExtra("title", "List")).setup();
        GridView grid = list.get().findViewById(R.id.gridViewHome);
        // Waits until the list holds the position, since it loads from the server.
        waitFor(() -> grid.getCount() > position);
        grid.performItemClick(null, position, position);
        list.pause().stop().destroy();
        // started() yields the intent the tap produced, and open() resumes its activity.
        ActivityDetailView activity = open(started());
        TextView info = activity.findViewById(R.id.textViewInfo);
        // The info line is filled from the loaded post, so non-empty text means loading has
        // finished.
        waitFor(() -> info.getText().length() > 0);
        return activity;
    }

    private static String log(String tag) {
        // First entry for the tag; throws if the tag logged nothing.
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    @Test
    public void showsTheServersPostInTwoBlocksWithImagesThatZoom() throws Exception {
        ActivityDetailView activity = detail(1, 0);
        assertEquals("Matriculation Results 2019", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textViewContent1)).getText().toString().startsWith("Results are out "));
        assertTrue(((TextView) activity.findViewById(R.id.textViewContent2)).getText().toString().endsWith("board list "));
        // View count, "Views" and the creation date, joined by spaces.
        assertEquals("120 Views 2019-06-01", ((TextView) activity.findViewById(R.id.textViewInfo)).getText().toString());
        ImageView image = activity.findViewById(R.id.imageView02);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        // Runs two seconds of looper time so the zoom animation finishes at 1.2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1.2f, image.getScaleX(), 0.001f);
        screenshot(activity, "ActivityDetailView");
    }

    @Test
    public void eachVideoKindGoesToItsPlayer() throws Exception {
        ActivityDetailView youtube = detail(1, 1);
        assertEquals("cueVideo aqz-KE-bpKQ", log("YouTubePlayer"));
        // This kind of video is cued in the player, and the frame for local video is hidden.
        assertEquals(View.GONE, youtube.findViewById(R.id.videoFrame).getVisibility());

        ActivityDetailView facebook = detail(1, 2);
        // This kind goes to the web view behind the app's prefix string.
        assertEquals(facebook.getString(R.string._fbvideo) + "https://www.facebook.com/results/videos/1001/",
                shadowOf((WebView) facebook.findViewById(R.id.webView)).getLastLoadedUrl());

        detail(1, 3);
        Intent pdf = started();
        // A PDF opens in PDFWebView with its name unchanged; PDFWebView adds the base address for
        // names without "http".
        assertEquals(PDFWebView.class.getName(), pdf.getComponent().getClassName());
        assertEquals("results-2019.pdf", pdf.getStringExtra("video"));

        ActivityDetailView video = detail(1, 4);
        // A plain file name plays from the server's videos path.
        assertEquals(server.url() + "/public/post/videos/exam-day-clip.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void aPostWithNoImageAndNoVideoHidesTheVideo() throws Exception {
        ActivityDetailView activity = detail(3, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.videoFrame).getVisibility());
        assertNull(((ImageView) activity.findViewById(R.id.imageView01)).getDrawable());
    }

    @Test
    public void relatedPostsLoadOnceAtTheBottomAndOpen() throws Exception {
        ActivityDetailView activity = detail(2, 0);
        // Cleared so only requests made by scrolling are counted.
        server.requests.clear();
        ScrollViewEnd scroll = activity.findViewById(R.id.scrollView);
        GridView related = activity.findViewById(R.id.gridViewHorizontal);
        // back at the bottom before the answer has come
        scroll.scrollTo(0, 100000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // Waits for three cells, then 200 ms more so any second answer could arrive and add cells.
        waitFor(() -> related.getCount() == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, related.getCount());
        // The related grid is 600 dp wide, converted to pixels.
        assertEquals(ActivityDetailView.convertDpToPixels(600, activity), related.getWidth());
        assertTrue(related.getChildAt(0).getWidth() > 100);
        // a cell that showed a picture, bound again to the post with neither image nor video
        ImageView first = related.getChildAt(0).findViewById(R.id.imageview_favorite);
        waitFor(() -> first.getDrawable() != null);
        // Rebinding the first cell to position 2 must clear its old picture.
        related.getAdapter().getView(2, related.getChildAt(0), related);
        assertNull(first.getDrawable());
        // One request for page 1 of category 2, despite two scrolls to the bottom.
        assertEquals(1, server.requests.stream()
                .filter(call -> call.equals("/api/category/post/ {\"page\":1,\"category_id\":2}")).count());
        related.performItemClick(null, 2, 2);
        Intent intent = started();
        assertEquals(ActivityDetailView.class.getName(), intent.getComponent().getClassName());
        // The third related post is id 11.
        assertEquals(11, intent.getIntExtra("id", 0));
    }

    @Test
    public void shareHandsTheLinkOnAndCopiesTheAppLink() throws Exception {
        ActivityDetailView activity = detail(1, 0);
        activity.findViewById(R.id.share).performClick();
        // The shared link carries the post id and an image address on the server.
        assertTrue(log("ShareDialog").contains("id=1&image=" + server.url() + "/public/post/images/result2.png&title="));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app link is copied, and a toast confirms it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("code=1$"));
        assertEquals("Copied Link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAPostWithNoImageUsesItsVideosThumbnail() throws Exception {
        detail(1, 1).findViewById(R.id.share).performClick();
        // With no image, the share uses a thumbnail address built from the video id.
        assertTrue(log("ShareDialog").contains("&image=http://img.youtube.com/vi/aqz-KE-bpKQ/0.jpg&"));
    }

    @Test
    public void sharingAPostWithNeitherImageNorVideoStillShares() throws Exception {
        detail(2, 2).findViewById(R.id.share).performClick();
        // Post 11 has neither, so the image parameter is empty and sharing still goes ahead.
        assertTrue(log("ShareDialog").contains("id=11&image=&title="));
    }

    @Test
    public void resumingLoadsTheBanner() throws Exception {
        ActivityDetailView activity = detail(1, 0);
        // Resume initializes ads with the app id and loads the banner.
        assertEquals("initialize " + activity.getString(R.string.app_id), log("MobileAds"));
        assertTrue(log("AdView").startsWith("loadAd"));
    }
}
