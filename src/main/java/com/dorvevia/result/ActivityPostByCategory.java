/*
 * Lists the posts of one category in a paged grid, loading the next page whenever the grid is
 * scrolled to its last item. dataList accumulates every page, paging holds the next page number,
 * and processing keeps a second scroll request from starting while one is pending. getPost appends
 * each response, creates the adapter on the first page and rebinds the item click that opens
 * ActivityDetailView for the tapped post. A failed request shows a reload button that repeats the
 * last request.
 */
package com.dorvevia.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevia.result.adapter.AdapterGridViewVerticalPostByCategory;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.PostByCategoryList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPostByCategory extends Activity {

    GridView gridView;
    PostByCategoryList postList;
    APIInterface apiInterface;
    ProgressDialog dialog;
    ImageView imageViewLoading, imageViewReload, leftArrow;
    LinearLayout linearLayoutLoading;
    /**
     * The next page to request; it rises by one after each successful response, empty pages
     * included, and stays put after a failure, so the same page is requested again.
     */
    int paging = 1;
    boolean processing = false;
    /**
     * Shared with the adapter, so appending here and calling notifyDataSetChanged shows the new
     * items.
     */
    final List<PostByCategoryList.Data> dataList = new ArrayList<>();
    AdapterGridViewVerticalPostByCategory adapterGridView = null;
    int lastvisible = 0;
    int category_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_by_post);

        // Covers the screen until the first response or failure; the reload button replaces it
        // with a new dialog.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        dialog.setCancelable(false);
        dialog.show();

        linearLayoutLoading = findViewById(R.id.linearLayoutLoading);
        imageViewLoading = findViewById(R.id.imageViewLoading);
        imageViewReload = findViewById(R.id.imageViewReload);

        imageViewReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewReload.setVisibility(View.GONE);
                dialog = ProgressDialog.show(ActivityPostByCategory.this, "", "Loading. Please wait...", true);
                dialog.setCancelable(false);

                dialog.show();

                // postList is the last page requested from onScroll, so a retry requests that same
                // page again.
                getPost(postList);
            }
        });

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
        imageViewLoading.startAnimation(animation);
        linearLayoutLoading.setVisibility(View.GONE);
        imageViewReload.setVisibility(View.GONE);

        gridView = findViewById(R.id.gridViewHome);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        setTitle(getIntent().getStringExtra("title"));

        postList = new PostByCategoryList(1, getIntent().getIntExtra("id",0));
        category_id = getIntent().getIntExtra("id",0);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 items, first visible 14 and 6 visible, 14+6 equals 20, so page
                // paging is requested; an empty grid also meets the test, since 0+0 equals 0.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if(lastInScreen==totalItemCount){
                    if(processing==false){
                        postList = new PostByCategoryList(paging, category_id);
                        // processing is set before the call so that repeated scroll reports at the
                        // bottom do not queue the same page twice.
                        processing = true;
                        getPost(postList);
                    }
                }

                // Compares the first visible index with the previous report: a larger index sends
                // "UP", a smaller one "DOWN", and an equal one sends nothing.
                if(lastvisible < firstVisibleItem){
                    MainActivity.UPDOWN("UP");
                }
                else if(lastvisible > firstVisibleItem){
                    MainActivity.UPDOWN("DOWN");
                }
                lastvisible = firstVisibleItem;
            }
        });
    }

    public void getPost(final PostByCategoryList postByCategoryList) {
        // The bottom loading bar shows only for scroll-triggered loads; a reload leaves processing
        // false and relies on the dialog.
        if (processing == true)
            linearLayoutLoading.setVisibility(View.VISIBLE);
        apiInterface.getPostByCategory(postByCategoryList).enqueue(new Callback<PostByCategoryList>() {
            @Override
            public void onResponse(Call<PostByCategoryList> call, Response<PostByCategoryList> response) {
                try {

                    PostByCategoryList postPage = response.body();

                    // A null body or posts list throws here, which skips the paging increment and
                    // the click binding.
                    for (int a = 0; a < postPage.posts.size(); a++) {
                        dataList.add(postPage.posts.get(a));
                    }

                    // The adapter is created once, on the first response, and keeps the same
                    // dataList afterwards.
                    if (adapterGridView == null) {
                        adapterGridView = new AdapterGridViewVerticalPostByCategory(getApplicationContext(), dataList);
                        gridView.setAdapter(adapterGridView);
                    }
                    // an empty page changes nothing, so the grid is not laid out again and asks no
                    // further page until it is scrolled
                    if (postPage.posts.size() > 0) {
                        adapterGridView.notifyDataSetChanged();
                    }

                    paging = paging + 1;

                    // Rebound after every response; the position indexes dataList, which matches
                    // the adapter because both share that list.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            PostByCategoryList.Data data = dataList.get(position);

                            int postId = data.getId();
                            String video_url = "";

                            try{
                                // A failing getter leaves video_url empty and image null, so the
                                // detail screen still opens.
                                video_url = data.getVideo_url();
                            }catch (Exception l){}
                            List<String> image = null;
                            try{
                                image = data.getImage();
                            }
                            catch (Exception j){}

                            Intent intent = new Intent(getApplicationContext(), ActivityDetailView.class);
                            intent.putExtra("id", postId);
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("video", video_url);
                            intent.putStringArrayListExtra("image", (ArrayList<String>) image);
                            intent.putExtra("content", data.getContent());

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                } catch (Exception s) {
                    s.printStackTrace();
                }
                // Cleared on success and failure alike, so the next bottom scroll can request
                // again.
                processing = false;

                dialog.dismiss();
                linearLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PostByCategoryList> call, Throwable t) {
                call.cancel();
                processing = false;
                dialog.dismiss();
                linearLayoutLoading.setVisibility(View.GONE);
                // After a failure, either the reload button or a later bottom scroll requests the
                // same page again.
                imageViewReload.setVisibility(View.VISIBLE);
            }
        });
    }
}
