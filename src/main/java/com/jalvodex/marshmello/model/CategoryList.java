package com.jalvodex.marshmello.model;

import java.util.List;

/**
 * Nothing here assigns categories, so getCategories() can return null.
 */
public class CategoryList {

    @b.c.d.v.a_2
    @b.c.d.v.c_2("items")
    private List<Category2> categories = null;

    public List<Category2> getCategories() {
        return categories;
    }

}
