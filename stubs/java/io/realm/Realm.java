// Stand-in for Realm's Realm class: a small object store that keeps each model class as a JSON
// array (Gson) in files/realm/<class name>.json of the app's files dir. Every instance shares
// that store and reads the file on each query; transactions run at once on the calling thread.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Realm {

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    private static volatile Context appContext;

    private Realm() {
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        JsonObject record = GSON.toJsonTree(object).getAsJsonObject();
        synchronized (LOCK) {
            JsonArray records = read(clazz);
            records.add(record);
            write(clazz, records);
        }
        return managedCopy(clazz, record);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        transaction.execute(this);
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null && (onSuccess != null || onError != null)) {
            throw new IllegalStateException("Transaction callbacks need a thread with a Looper.");
        }
        Throwable failure = null;
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            failure = e;
        }
        if (failure != null && onError == null) {
            if (failure instanceof Error) {
                throw (Error) failure;
            }
            throw (RuntimeException) failure;
        }
        if (looper == null) {
            return;
        }
        final Throwable error = failure;
        new Handler(looper).post(() -> {
            if (error != null) {
                onError.onError(error);
            } else if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    /** All stored records of a class, read from its file (an empty array when there is none). */
    JsonArray read(Class<?> clazz) {
        synchronized (LOCK) {
            File file = storeFile(clazz);
            if (!file.exists()) {
                return new JsonArray();
            }
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonElement parsed = JsonParser.parseString(text);
                return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read Realm store " + file, e);
            }
        }
    }

    /** Builds an object of the class from a stored record and ties it to this Realm. */
    <E extends RealmObject> E managedCopy(Class<E> clazz, JsonObject record) {
        E object = GSON.fromJson(record, clazz);
        object.realmOwner = this;
        object.realmRecord = record;
        return object;
    }

    /** Removes the first stored record equal to the one the object was read as. */
    void delete(RealmObject object) {
        synchronized (LOCK) {
            Class<?> clazz = object.getClass();
            JsonArray records = read(clazz);
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).equals(object.realmRecord)) {
                    records.remove(i);
                    write(clazz, records);
                    return;
                }
            }
        }
        throw new IllegalStateException("The object is no longer in the Realm; it was already deleted.");
    }

    private void write(Class<?> clazz, JsonArray records) {
        File file = storeFile(clazz);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create Realm directory " + dir);
        }
        File temp = new File(dir, file.getName() + ".tmp");
        try {
            Files.write(temp.toPath(), GSON.toJson(records).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm store " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot replace Realm store " + file);
        }
    }

    private static File storeFile(Class<?> clazz) {
        return new File(new File(appContext.getFilesDir(), "realm"), clazz.getName() + ".json");
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
