/*
 * Holds a category's display title and image URL, set once in the constructor and read by
 * CategoryAdapter.
 */
package com.jalvodex.marshmello.model;

public class Category {
    private String title, imageUrl;

    public Category(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
