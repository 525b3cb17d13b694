/*
 * The server's list of categories; Gson fills private and public fields alike.
 */
package com.dorvevia.result.entity;

import java.util.List;

/**
 * All categories; the request carries nothing.
 */
public class CategoryList {
    public List<Category> categories;

    public static class Category {
        public int cate_id;
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
