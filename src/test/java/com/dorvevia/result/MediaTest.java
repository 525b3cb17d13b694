/*
 * Checks two screens against the server's data. The media grid for id 4 must show a single card
 * with its title, category, view count and date. The PDF view must load the file named in its
 * "video" extra from the server's /public/post/videos/ folder.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MediaTest extends AppTest {

    @Test
    public void mediaViewShowsThePostsCard() throws Exception {
        ActivityMediaView activity = Robolectric.buildActivity(ActivityMediaView.class, new Intent().putExtra("id", 4)).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewMediaView);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Full Result List\nExam Results",
                ((TextView) grid.getChildAt(0).findViewById(R.id.textview_book_name)).getText().toString());
        assertEquals("310 views. 2019-06-04", ((TextView) grid.getChildAt(0).findViewById(R.id.textview_info)).getText().toString());
        screenshot(activity, "ActivityMediaView");
    }

    @Test
    public void pdfViewLoadsThePdfUnderTheVideoAddress() throws Exception {
        PDFWebView activity = Robolectric.buildActivity(PDFWebView.class, new Intent().putExtra("video", "results-2019.pdf")).setup().get();
        // The expected address is built from server.url(), so it follows whatever port the server
        // was given.
        assertEquals(server.url() + "/public/post/videos/results-2019.pdf", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
