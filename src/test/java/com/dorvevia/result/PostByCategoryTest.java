package com.dorvevia.result;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostByCategoryTest extends AppTest {

    @Test
    public void pagesTheCategoryAndScrollingHidesThenShowsTheBottomBar() throws Exception {
        View bottomBar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottomBar);
        ActivityPostByCategory activity = Robolectric.buildActivity(ActivityPostByCategory.class,
                new Intent().putExtra("id", 1).putExtra("title", "Exam Results")).setup().get();
        assertEquals("Exam Results", activity.getActionBar().getTitle().toString());
        GridView grid = activity.findViewById(R.id.gridViewHome);
        // the second page follows as soon as the first page's end shows
        waitFor(() -> grid.getCount() == 8);
        screenshot(activity, "ActivityPostByCategory");
        grid.setSelection(7);
        waitFor(() -> grid.getFirstVisiblePosition() > 0);
        assertEquals(View.GONE, bottomBar.getVisibility());
        grid.setSelection(0);
        waitFor(() -> bottomBar.getVisibility() == View.VISIBLE);
    }
}
