/*
 * Wraps one private SharedPreferences file as a process-wide singleton, and init(Context) must run
 * before put or get because both use the fields it sets. put picks a typed setter from the value's
 * runtime class, stores doubles as raw long bits and other objects as Gson JSON, and then commits.
 * get matches the requested class, returns 0, false or "" for missing primitives and strings, and
 * returns null for a missing JSON object.
 */
package com.jalvodex.marshmello.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class PrefsHelper {

    private SharedPreferences prefs;
    /**
     * One editor is created in init and reused by every put.
     */
    private SharedPreferences.Editor editor;
    private static PrefsHelper instance;
    private Gson serializer;

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    private void putDouble(final String key, final double value) {
        // A double has no slot of its own in SharedPreferences, so its bits go into a long; 1.5 is
        // stored as 0x3FF8000000000000.
        editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    private double getDouble(final String key, final double defaultValue) {
        // The default is also converted to bits, so a missing key returns defaultValue unchanged.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public PrefsHelper put(String key, Object value) {

        // A null value writes nothing and leaves any existing entry under the key.
        if (value != null) {

            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                putDouble(key, (Double) value);
            } else {
                // Any other type, such as a custom object, is stored as a JSON string and must be
                // read back with get and the same class.
                String json2 = serializer.toJson(value);
                editor.putString(key, json2);
            }
            // commit() writes synchronously, so put blocks the calling thread until the file is
            // saved.
            editor.commit();
        }

        return this;

    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        // Classes are compared by identity, so int.class does not match Integer.class and falls
        // through to the JSON branch.
        if (type == Integer.class) {
            // A missing key yields 0, not null; a key stored with another type makes
            // SharedPreferences throw ClassCastException.
            T value = (T) Integer.valueOf(prefs.getInt(key, 0));

            return value;
        }
        if (type == Boolean.class) {
            T value = (T) Boolean.valueOf(prefs.getBoolean(key, false));

            return value;
        }
        if (type == Float.class) {
            T value = (T) Float.valueOf(prefs.getFloat(key, 0f));

            return value;
        }
        if (type == String.class) {
            T value = (T) prefs.getString(key, "");

            return value;
        }
        if (type == Long.class) {
            T value = (T) Long.valueOf(prefs.getLong(key, 0));

            return value;
        }
        if (type == Double.class) {
            T value = (T) Double.valueOf(getDouble(key, 0.0));

            return value;
        }
        {
            T value = null;
            String sjson2 = prefs.getString(key, "");
            // A missing key or an empty string returns null instead of calling Gson.
            if(TextUtils.isEmpty(sjson2)) {
                return value;
            }
            // Gson builds the object from the JSON text saved by put's fallback branch.
            value = serializer.fromJson(sjson2, type);
            return value;
        }
    }

    public void init(Context context) {

        // MODE_PRIVATE limits the file to this app, and the same name always opens the same
        // preferences.
        prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

        editor = prefs.edit();
        serializer  = new Gson();

    }

}
