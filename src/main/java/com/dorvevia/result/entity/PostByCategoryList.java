/*
 * Holds a category page request and its answer; Data is the post shape that PostList.Data and
 * PostListDetail.DataDetail extend, so every post screen reads the same fields.
 */
package com.dorvevia.result.entity;

import java.util.List;

/**
 * A page of one category's posts: the request names the page and the category, the answer holds
 * the posts.
 */
public class PostByCategoryList {
    public int page;
    public int category_id;
    public List<Data> posts;

    public PostByCategoryList(int page, int category_id) {
        this.page = page;
        this.category_id = category_id;
    }

    /**
     * Fields have getters but no setters or constructor, so only reflection such as Gson's fills
     * them.
     */
    public static class Data {
        private int id;
        private String title;
        private String content;
        private String video_url;
        private List<String> image;
        private int view_count;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public List<String> getImage() {
            return image;
        }

        public int getView_count() {
            return view_count;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
