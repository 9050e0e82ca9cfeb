package com.jalvodex.marshmello.model;

/**
 * There are no setters or constructor. The getters return null until the fields are filled from
 * outside this class.
 */
public class Category2 {

    @b.c.d.v.a_2
    @b.c.d.v.c_2("url")
    private String url;
    @b.c.d.v.a_2
    @b.c.d.v.c_2("fileName")
    private String fileName;
    @b.c.d.v.a_2
    @b.c.d.v.c_2("type")
    private String type;

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
