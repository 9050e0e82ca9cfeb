/*
 * Ringtone model that Gson reads from JSON and that Android components pass to each other as a
 * Parcelable. It carries a playing flag, which is set only through setPlaying. The four JSON
 * fields start as empty strings, so a key missing from the JSON leaves "" rather than null,
 * because Gson runs the no-argument constructor. getFileUrl encodes whitespace so the file value
 * can be used as a URL.
 */
package com.jalvodex.marshmello.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Equality, hashing and parcelling cover file, title, description, type and duration. playing
 * is left out of all three.
 */
public class Ringtone implements Parcelable {

    /**
     * Android uses CREATOR to rebuild single Ringtone objects and arrays from a Parcel, going
     * through the Parcel constructor.
     */
    public static final Creator<Ringtone> CREATOR = new Creator<Ringtone>() {
        @Override
        public Ringtone createFromParcel(Parcel in) {
            return new Ringtone(in);
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    };
    @Expose
    @SerializedName("title")
    private String title = "";
    @Expose
    @SerializedName("file")
    private String file = "";
    @Expose
    @SerializedName("description")
    private String description = "";
    @Expose
    @SerializedName("type")
    private String type = "";

    private String duration = "";
    private boolean playing;

    public Ringtone() {
    }

    /**
     * The read order must match writeToParcel exactly: file, title, description, type, duration.
     * playing is not parcelled, so a copy always comes back false.
     */
    protected Ringtone(Parcel in) {
        file = in.readString();
        title = in.readString();
        description = in.readString();
        type = in.readString();
        duration = in.readString();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileUrl() {
        // Each whitespace character becomes %20, so "my tone.mp3" gives "my%20tone.mp3" and two
        // spaces give two %20. file must be non-null.
        return file.replaceAll("\\s", "%20");
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;//compare to its own address
        if (o == null) return false;//not equal null
        // Comparing getClass means an instance of a subclass is never equal to a Ringtone, which
        // keeps equals symmetric.
        if (Ringtone.class != o.getClass()) return false;//exactly the same class

        Ringtone ringtone = (Ringtone) o;

        // Each field is compared null-safely: two nulls match, but a null against a value does
        // not.
        if (file != null ? !file.equals(ringtone.file) : ringtone.file != null)
            return false;
        if (title != null ? !title.equals(ringtone.title) : ringtone.title != null)
            return false;
        if (description != null ? !description.equals(ringtone.description) : ringtone.description != null)
            return false;
        if (type != null ? !type.equals(ringtone.type) : ringtone.type != null)
            return false;
        return duration != null ? duration.equals(ringtone.duration) : ringtone.duration == null;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the usual multiply-by-31 step, counting
        // null fields as 0, so equal ringtones always hash equally.
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Ringtone{" +
                "file='" + file + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(file);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(duration);
    }
}
