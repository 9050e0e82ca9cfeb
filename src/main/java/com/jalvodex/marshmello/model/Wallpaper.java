package com.jalvodex.marshmello.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.marshmello.core.StoragePaths;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Getters read through e(), f(), g() and h(), which return category, file, title and featured.
 */
public class Wallpaper extends RealmObject implements Parcelable {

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

    public Wallpaper() {
    }

    /**
     * The fields are set through the setters, after the block above.
     */
    public Wallpaper(final String file, final String title, final String category, final String featured) {
        super();
        setFile(file);
        setTitle(title);
        setCategory(category);
        setFeatured(featured);
    }

    /**
     * The read order must match writeToParcel: file, title, category, featured.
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

    public String e() {
        return this.category;
    }

    public String f() {
        return this.file;
    }

    public String g() {
        return this.title;
    }

    public String h() {
        return this.featured;
    }

    public String getCategory() {
        return e();
    }

    public String getFile() {
        return f();
    }

    public String getFeatured() {
        return h();
    }

    public String getTitle() {
        return g();
    }

    public String getFullUrl() {
        // f() must be non-null, or replaceAll throws NullPointerException. For example, "blue
        // sky.jpg" becomes cloudBaseUrl + "blue%20sky.jpg".
        return StoragePaths.cloudBaseUrl + f().replaceAll("\\s", "%20");
    }

    public String getFileUrl() {
        // This is the same encoding as getFullUrl, but without the base URL prefix.
        return f().replaceAll("\\s", "%20");
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // f(), g(), e() and h() give file, title, category and featured, which is the order the
        // Parcel constructor reads.
        dest.writeString(f());
        dest.writeString(g());
        dest.writeString(e());
        dest.writeString(h());
    }
}
