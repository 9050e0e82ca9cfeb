/*
 * Wallpaper record that Gson fills from JSON, Realm stores as a RealmObject, and Android passes in
 * Intents as a Parcelable. The Parcel constructor and writeToParcel move the four string fields.
 * getFullUrl and getFileUrl build URL strings from file by encoding its whitespace.
 */
package com.jalvodex.marshmello.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.marshmello.core.StoragePaths;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Getters read through category(), file(), title() and featured(), which return those fields.
 */
public class Wallpaper extends RealmObject implements Parcelable {

    /**
     * Rebuilds Wallpaper objects from a Parcel, such as the one WallpaperAdapter puts into the
     * extras under imageWallpaper.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
    @Expose
    @SerializedName("file")
    private String file;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("featured")
    private String featured;

    /**
     * Realm and Gson create instances through this public no-argument constructor.
     */
    public Wallpaper() {
    }

    /**
     * Sets the fields through the setters, as the Parcel constructor also does, rather than
     * assigning them directly.
     */
    public Wallpaper(final String file, final String title, final String category, final String featured) {
        super();
        setFile(file);
        setTitle(title);
        setCategory(category);
        setFeatured(featured);
    }

    /**
     * Reads file, title, category and featured in that order, matching writeToParcel. A null
     * written there reads back as null.
     */
    protected Wallpaper(Parcel in) {
        setFile(in.readString());
        setTitle(in.readString());
        setCategory(in.readString());
        setFeatured(in.readString());
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String category() {
        return this.category;
    }

    public String file() {
        return this.file;
    }

    public String title() {
        return this.title;
    }

    public String featured() {
        return this.featured;
    }

    /**
     * The get-prefixed getters delegate to the plain accessors, so both read the same field.
     */
    public String getCategory() {
        return category();
    }

    public String getFile() {
        return file();
    }

    public String getFeatured() {
        return featured();
    }

    public String getTitle() {
        return title();
    }

    public String getFullUrl() {
        // file() must be non-null, or replaceAll throws NullPointerException. For example, "blue
        // sky.jpg" becomes cloudBaseUrl + "blue%20sky.jpg".
        return StoragePaths.cloudBaseUrl + file().replaceAll("\\s", "%20");
    }

    public String getFileUrl() {
        // Same whitespace encoding as getFullUrl but without the base prefix, so "a b.png" gives
        // "a%20b.png". file must be non-null.
        return file().replaceAll("\\s", "%20");
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order file, title, category, featured is the order the Parcel constructor reads.
        dest.writeString(file());
        dest.writeString(title());
        dest.writeString(category());
        dest.writeString(featured());
    }
}
