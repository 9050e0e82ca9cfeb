/*
 * Gson model for one category entry, mapping the JSON keys url, fileName and type to fields. It
 * has only getters, so its values come from deserialization.
 */
package com.jalvodex.marshmello.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category2 {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("fileName")
    private String fileName;
    @Expose
    @SerializedName("type")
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
