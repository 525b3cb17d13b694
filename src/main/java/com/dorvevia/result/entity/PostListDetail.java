package com.dorvevia.result.entity;

import java.util.List;

/**
 * One post by id, with its category.
 */
public class PostListDetail {
    public int id;
    public DataDetail posts;

    public PostListDetail(int id) {
        this.id = id;
    }

    public static class DataDetail {
        private String title;
        private String content;
        private String video_url;
        private List<String> image;
        private int view_count;
        private String created_at;
        private Category category;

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

        public Category getCategory() {
            return category;
        }
    }

    public static class Category {
        public int id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
