/*
 * Shows the media of one post in a grid: onCreate reads the post id from the "id" extra (0 if
 * absent), and getPost fetches that post's detail and hands its posts field to the grid's adapter.
 */
package com.dorvevia.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.GridView;

import com.dorvevia.result.adapter.AdapterGridViewMediaView;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.PostListDetail;
import com.dorvevia.result.entity.ResponseData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMediaView extends Activity {

    GridView gridView;

    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_view);

        gridView = findViewById(R.id.gridViewMediaView);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        PostListDetail postListDetail = new PostListDetail(getIntent().getIntExtra("id", 0));
        getPost(postListDetail);
    }

    public void bindData() {
        List<ResponseData> responseDataList = new ArrayList<>();
        ResponseData responseData = new ResponseData();
        responseData.setAuthor("Author");
        responseData.setImageResource("http://");
        responseData.setName("Name");
        responseDataList.add(responseData);
        responseDataList.add(responseData);
        responseDataList.add(responseData);
        responseDataList.add(responseData);
        responseDataList.add(responseData);
        responseDataList.add(responseData);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Call when the paused state is persisted
     * @param outState The previously saved state.
     * @param outPersistentState Persistent state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * on destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void getPost(final PostListDetail postListDetail) {
        // The request runs asynchronously, and the grid stays empty until the response arrives.
        apiInterface.getPostDetail(postListDetail).enqueue(new Callback<PostListDetail>() {
            @Override
            public void onResponse(Call<PostListDetail> call, Response<PostListDetail> response) {
                try {
                    // A null body throws here; the exception is printed and the grid gets no
                    // adapter.
                    PostListDetail.DataDetail postDetail = response.body().posts;

                    AdapterGridViewMediaView adapter = new AdapterGridViewMediaView(getBaseContext() ,postDetail);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PostListDetail> call, Throwable t) {
                // Failures are not shown to the user, and the grid stays empty.
                call.cancel();
            }
        });
    }
}
