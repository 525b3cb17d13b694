/*
 * Tests the main screen against the server's categories. home() waits for the tab row, and page()
 * finds a category's pager fragment once its grid holds enough items. The tests tap tabs and cells
 * and check the intents started and the next page loading at the end of a category grid. They also
 * check the bottom bar hiding and showing with scrolling, and the theme switch as the detail
 * screen reads it.
 */
package com.dorvevia.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    private MainActivity home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.tabs);
        // Home plus the three categories.
        waitFor(() -> tabs.getChildCount() == 4);
        return activity;
    }

    /** The grid of the tab page for the category, once it holds at least count items. */
    private static GridView page(MainActivity activity, int cate_id, int count) throws Exception {
        // A one-slot array lets the lambda hand back the fragment it finds.
        FragmentHome[] found = new FragmentHome[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The cast takes every fragment held to be a FragmentHome.
                FragmentHome page = (FragmentHome) fragment;
                // A grid has an adapter only after its first data arrives, so a null one means it
                // is still loading.
                if (page.cate_id == cate_id && page.gridView.getAdapter() != null
                        && page.gridView.getAdapter().getCount() >= count) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0].gridView;
    }

    @Test
    public void tabsShowHomeAndEachCategoryAndATapShowsItsPage() throws Exception {
        MainActivity activity = home();
        LinearLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Tab 2 is the second category, since Home holds 0.
        assertEquals("News", ((TextView) tabs.getChildAt(2)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Category 2's page holds its three posts.
        assertEquals(3, page(activity, 2, 3).getCount());
        screenshot(activity, "MainActivity-News");
    }

    @Test
    public void homeGridOpensTheTappedCategory() throws Exception {
        GridView grid = page(home(), 0, 3);
        // Cell 1 of the home grid is the second category, id 2.
        grid.performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(ActivityPostByCategory.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("News", intent.getStringExtra("title"));
    }

    @Test
    public void categoryTabPagesItsPostsAndOpensThem() throws Exception {
        MainActivity activity = home();
        activity.<LinearLayout>findViewById(R.id.tabs).getChildAt(1).performClick();
        // Waits for the first page of six posts.
        GridView grid = page(activity, 1, 6);
        // A post with a video and no image asks for the video's thumbnail.
        assertTrue(imageAskedFor(grid, 1).contains("model=http://img.youtube.com/vi/aqz-KE-bpKQ/2.jpg,"));
        // Selecting the last cell reaches the end of the grid and loads page 2, here two more
        // posts.
        grid.setSelection(5);
        waitFor(() -> grid.getCount() == 8);
        waitFor(() -> grid.getFirstVisiblePosition() >= 2);
        // Scrolled past the first item, the bar is hidden; back at the top it shows.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBar).getVisibility());
        grid.setSelection(0);
        waitFor(() -> grid.getFirstVisiblePosition() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBar).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent detail = started();
        assertEquals(ActivityDetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals("Matriculation Results 2019", detail.getStringExtra("title"));
        // A tap passes the post's id, title and image list.
        assertEquals("result1.png", detail.getStringArrayListExtra("image").get(0));
        // Calls the long-press listener directly; position 1 holds post id 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        Intent media = started();
        assertEquals(ActivityMediaView.class.getName(), media.getComponent().getClassName());
        assertEquals(2, media.getIntExtra("id", 0));
    }

    @Test
    public void bottomBarOpensAccountAndTogglesTheDarkTheme() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.buttonAccountView).performClick();
        assertEquals(ActivityAccountView.class.getName(), started().getComponent().getClassName());
        activity.findViewById(R.id.buttonTheme).performClick();
        // One click from the light default stores "1".
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE).getString("code", ""));
        ActivityDetailView detail = Robolectric.buildActivity(ActivityDetailView.class,
                new Intent().putExtra("id", 1).putExtra("content", "")).setup().get();
        // A detail screen made after the switch paints its scroll view black.
        assertEquals(Color.BLACK, ((ColorDrawable) detail.findViewById(R.id.scrollView).getBackground()).getColor());
        activity.findViewById(R.id.buttonTheme).performClick();
        // A second click stores "0" again.
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE).getString("code", ""));
    }
}
