/*
 * Gson wrapper mapping the items JSON array to Ringtone objects; the list stays null when items is
 * missing.
 */
package com.jalvodex.marshmello.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RingtoneList {
    @Expose
    @SerializedName("items")
    private List<Ringtone> ringtones = null;

    public List<Ringtone> getRingtones() {
        return ringtones;
    }
}
