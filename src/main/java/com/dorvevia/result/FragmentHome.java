/*
 * Shows one page of the main pager. With category 0 it fetches the category list once and fills
 * the grid with it, and a tap opens that category's post list. With any other category it fetches
 * posts page by page as the grid is scrolled to its end, adding each page to dataList behind a
 * single adapter. paging and processing track where loading stands, and processing keeps at most
 * one post request in flight from the scroll listener. Scrolling also tells MainActivity to hide
 * or show its bottom bar.
 */
package com.dorvevia.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dorvevia.result.adapter.AdapterGridView;
import com.dorvevia.result.adapter.AdapterGridViewCategoryList;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.CategoryList;
import com.dorvevia.result.entity.PostList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * With no category, the home tab's grid of categories; with one, a paged grid of its posts.
 */
public class FragmentHome extends Fragment {

    /**
     * Category this page shows; 0, the default, selects the category grid instead of posts.
     */
    int cate_id = 0;
    GridView gridView;
    LinearLayout linearLayoutLoading;
    APIInterface apiInterface;
    /**
     * Next page to request; starts at 1 and rises by one for each non-empty page received.
     */
    int paging = 1;
    /**
     * True while a post request is outstanding, and left true after an empty page, so the scroll
     * listener stops asking.
     */
    boolean processing = false;
    /**
     * All posts received so far, in page order; the adapter and both click listeners index into it
     * by grid position.
     */
    final List<PostList.Data> dataList = new ArrayList<>();
    /**
     * Created on the first non-empty page and kept, so later pages only notify it that dataList
     * grew.
     */
    AdapterGridView adapterGridView = null;

    public FragmentHome() {
    }

    public FragmentHome(int cate_id) {
        this.cate_id = cate_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_category_by_post, container, false);
        gridView = view.findViewById(R.id.gridViewHome);
        linearLayoutLoading = view.findViewById(R.id.linearLayoutLoading);
        ImageView imageViewLoading = view.findViewById(R.id.imageViewLoading);
        imageViewLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation));
        view.findViewById(R.id.imageViewReload).setVisibility(View.GONE);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // A category page sends nothing here: its first request comes from the scroll listener,
        // whose end check 0 + 0 == 0 holds while the grid is empty.
        if (cate_id == 0) {
            getCategory();
        } else {
            linearLayoutLoading.setVisibility(View.GONE);
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when the last item is in view, e.g. first 4 plus 6 visible equals 10
                    // items; the flag stops the many scroll callbacks from requesting the same
                    // page twice.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !processing) {
                        processing = true;
                        getPost(new PostList(paging, cate_id));
                    }
                    // Only the page the user is looking at moves the bottom bar: any first item
                    // past 0 hides it, and back at the top shows it.
                    if (getUserVisibleHint()) MainActivity.UPDOWN(firstVisibleItem > 0 ? "UP" : "DOWN");
                }
            });
        }
        return view;
    }

    public void getCategory() {
        apiInterface.getCategory(new CategoryList()).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // A missing body throws here and is only logged, leaving the grid empty; the
                // spinner is hidden either way.
                try {
                    final List<CategoryList.Category> categories = response.body().categories;
                    gridView.setAdapter(new AdapterGridViewCategoryList(getContext(), categories));
                    // The listener keeps this response's list, so a position maps straight to the
                    // tapped category.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ActivityPostByCategory.class);
                            intent.putExtra("id", categories.get(position).cate_id);
                            intent.putExtra("title", categories.get(position).getName());
                            startActivity(intent);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                linearLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                call.cancel();
                linearLayoutLoading.setVisibility(View.GONE);
            }
        });
    }

    public void getPost(PostList postList) {
        // Shown for every page request; each callback path hides it again.
        linearLayoutLoading.setVisibility(View.VISIBLE);
        apiInterface.getPost(postList).enqueue(new Callback<PostList>() {
            @Override
            public void onResponse(Call<PostList> call, Response<PostList> response) {
                try {
                    List<PostList.Data> posts = response.body().posts;
                    // an empty page is the end: nothing changes, so the grid asks no further
                    if (posts.size() > 0) {
                        dataList.addAll(posts);
                        // First non-empty page: make the adapter over dataList and attach the post
                        // listeners once.
                        if (adapterGridView == null) {
                            adapterGridView = new AdapterGridView(getContext(), dataList);
                            gridView.setAdapter(adapterGridView);
                            setClickListeners();
                        }
                        adapterGridView.notifyDataSetChanged();
                        // Advanced only after a page is stored, so a failed request retries the
                        // same page on the next scroll to the end.
                        paging = paging + 1;
                        processing = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Cleared so the next scroll to the end retries the same page, since paging
                    // was not advanced.
                    processing = false;
                }
                linearLayoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PostList> call, Throwable t) {
                call.cancel();
                processing = false;
                linearLayoutLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both listeners read dataList by position, which lines up with the grid because the adapter
     * shows that same list.
     */
    private void setClickListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostList.Data data = dataList.get(position);
                Intent intent = new Intent(getContext(), ActivityDetailView.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("title", data.getTitle());
                intent.putExtra("video", data.getVideo_url());
                // The cast passes a null list and an ArrayList, the type Gson builds for a List
                // field.
                intent.putStringArrayListExtra("image", (ArrayList<String>) data.getImage());
                intent.putExtra("content", data.getContent());
                startActivity(intent);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityMediaView.class);
                intent.putExtra("id", dataList.get(position).getId());
                startActivity(intent);
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }
}
