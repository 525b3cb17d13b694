package com.dorvevia.result.entity;

import java.util.List;

/**
 * A page of posts, of one category or of all (category 0).
 */
public class PostList {
    public int page;
    public int category_id;
    public List<Data> posts;

    public PostList(int page, int category_id) {
        this.page = page;
        this.category_id = category_id;
    }

    /**
     * This adds nothing, so posts of both list kinds share the same fields and getters.
     */
    public static class Data extends PostByCategoryList.Data {
    }
}
