/*
 * Gson wrapper whose items JSON array becomes the list of Category2 entries; the list stays null
 * when items is absent.
 */
package com.jalvodex.marshmello.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryList {

    @Expose
    @SerializedName("items")
    private List<Category2> categories = null;

    public List<Category2> getCategories() {
        return categories;
    }

}
