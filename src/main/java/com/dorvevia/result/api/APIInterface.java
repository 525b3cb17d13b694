/*
 * Retrofit service declaring the backend's HTTP calls. Each method returns a Call that does
 * nothing until executed or enqueued. The paths start with "/", so Retrofit resolves them against
 * the host root of the base URL and drops any path segment the base URL has.
 */
package com.dorvevia.result.api;

import com.dorvevia.result.entity.CategoryList;
import com.dorvevia.result.entity.PostByCategoryList;
import com.dorvevia.result.entity.PostList;
import com.dorvevia.result.entity.PostListDetail;
import com.dorvevia.result.entity.ResponseData;
import com.dorvevia.result.entity.UserCode;
import com.dorvevia.result.entity.UserList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {
    @GET("/api/central")
    Call<ResponseData> getListResources();

    /**
     * Same path as the GET above, sent as a POST without a body.
     */
    @POST("/api/central")
    Call<ResponseData> postListResources();

    /**
     * Each POST below sends its argument as the request body through the configured converter and
     * reads a reply of the same entity type.
     */
    @POST("/api/posts/")
    Call<PostList> getPost(@Body PostList data);

    @POST("/api/categories/")
    Call<CategoryList> getCategory(@Body CategoryList data);

    @POST("/api/get/code/")
    Call<UserCode> getCode(@Body UserCode data);

    @POST("/api/code/update/")
    Call<UserCode> updateCode(@Body UserCode data);

    @POST("/api/login/")
    Call<UserList> getUser(@Body UserList data);

    @POST("/api/post/detail/")
    Call<PostListDetail> getPostDetail(@Body PostListDetail data);

    @POST("/api/category/post/")
    Call<PostByCategoryList> getPostByCategory(@Body PostByCategoryList data);
}
