/*
 * Request for one post by id; the answer's post adds its category to the shared post fields.
 */
package com.dorvevia.result.entity;

/**
 * One post by id, with its category.
 */
public class PostListDetail {
    public int id;
    public DataDetail posts;

    public PostListDetail(int id) {
        this.id = id;
    }

    public static class DataDetail extends PostByCategoryList.Data {
        private Category category;

        public Category getCategory() {
            return category;
        }
    }

    /**
     * Its key field is id, unlike cate_id in CategoryList.Category.
     */
    public static class Category {
        public int id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
