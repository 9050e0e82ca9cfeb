package com.jalvodex.marshmello.model;

import java.util.List;

/**
 * Nothing here assigns ringtones, so getRingtones() can return null.
 */
public class RingtoneList {
    @b.c.d.v.a_2
    @b.c.d.v.c_2("items")
    private List<Ringtone> ringtones = null;

    public List<Ringtone> getRingtones() {
        return ringtones;
    }
}
