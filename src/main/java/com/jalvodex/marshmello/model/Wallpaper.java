package com.jalvodex.marshmello.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.marshmello.core.StoragePaths;

import io.realm.e0;
import io.realm.internal.o;
import io.realm.w;

/**
 * Getters read through e(), f(), g() and h(), which return category, file, title and featured.
 */
public class Wallpaper extends w implements Parcelable, e0 {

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
    @b.c.d.v.a_2
    @b.c.d.v.c_2("file")
    private String file;
    @b.c.d.v.a_2
    @b.c.d.v.c_2("title")
    private String title;
    @b.c.d.v.a_2
    @b.c.d.v.c_2("category")
    private String category;
    @b.c.d.v.a_2
    @b.c.d.v.c_2("featured")
    private String featured;

    public Wallpaper() {
        if (this instanceof o) {
            ((o) this).d();
        }
    }

    /**
     * The fields are set through the setters, after the block above.
     */
    public Wallpaper(final String file, final String title, final String category, final String featured) {
        super();
        if (this instanceof o) {
            ((o) this).d();
        }
        setFile(file);
        setTitle(title);
        setCategory(category);
        setFeatured(featured);
    }

    /**
     * The read order must match writeToParcel: file, title, category, featured.
     */
    protected Wallpaper(Parcel in) {
        if (this instanceof o) {
            ((o) this).d();
        }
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

    @Override
    public String e() {
        return this.category;
    }

    @Override
    public String f() {
        return this.file;
    }

    @Override
    public String g() {
        return this.title;
    }

    @Override
    public String h() {
        return this.featured;
    }

    public String getCategory() {
        return e();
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
