package com.dorvevia.result.entity;

/**
 * A plain item with a name, an author and an image address.
 */
public class ResponseData {
    /**
     * Each setter replaces one field, and null is stored as it is.
     */
    private String author;
    private String imageResource;
    private String name;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public void setName(String name) {
        this.name = name;
    }
}
