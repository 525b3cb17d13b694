/*
 * Builds the main screen: a bottom bar with account and theme buttons, and a tab row over a pager
 * whose pages exist only after the category list is fetched. Tabs and pages share one numbering,
 * home at 0 and each category at its list index plus one. The bar is held statically so scrolling
 * pages can hide and show it through UPDOWN.
 */
package com.dorvevia.result;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorvevia.result.adapter.PagerAdapter;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.CategoryList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity {

    /**
     * Static for UPDOWN; it holds the bar of the most recently created activity.
     */
    static LinearLayout bottomBar;
    LinearLayout tabs;
    ViewPager viewPager;
    APIInterface apiInterface;
    /**
     * Categories in server order; category a becomes tab and page a + 1.
     */
    final List<CategoryList.Category> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        bottomBar = findViewById(R.id.bottomBar);

        findViewById(R.id.buttonAccountView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityAccountView.class));
            }
        });
        findViewById(R.id.buttonTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the dark theme, "0" the light one
                SharedPreferences sp = getSharedPreferences("theme", MODE_PRIVATE);
                // Flips the stored code: "1" becomes "0", and anything else, an absent value
                // included, becomes "1".
                String code = sp.getString("code", "0").equalsIgnoreCase("1") ? "0" : "1";
                // commit writes at once, so screens created afterwards read the new code.
                sp.edit().putString("code", code).commit();
            }
        });

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Tabs and pages appear only when this answer arrives; after a failure or a missing body
        // the row stays empty.
        apiInterface.getCategory(new CategoryList()).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                try {
                    dataList.addAll(response.body().categories);
                    // Added first so each tab index equals its pager position.
                    addTab("Home", 0);
                    for (int a = 0; a < dataList.size(); a++) {
                        addTab(dataList.get(a).getName(), a + 1);
                    }
                    // One page more than categories, for home at 0.
                    viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), dataList.size() + 1, dataList));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                call.cancel();
            }
        });
    }

    private void addTab(String name, final int position) {
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setTextColor(Color.WHITE);
        tab.setPadding(30, 30, 30, 30);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        tabs.addView(tab);
    }

    /**
     * "UP" hides the bottom bar and "DOWN" shows it again.
     */
    public static void UPDOWN(String direction) {
        // Null until a MainActivity has been created; calls before then do nothing.
        if (bottomBar == null) {
            return;
        }
        // Case is ignored; any other string leaves the bar unchanged.
        if (direction.equalsIgnoreCase("UP")) {
            bottomBar.setVisibility(View.GONE);
        } else if (direction.equalsIgnoreCase("DOWN")) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
