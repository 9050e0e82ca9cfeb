// Stand-in for Realm's Realm class: a small object store that keeps each model class as a JSON
// array (Gson) in files/realm/<class name>.json of the app's files dir. Every instance shares
// that store and reads the file on each query; transactions run at once on the calling thread.
package io.realm;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
        appContext = context.getApplicationContext();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * No check for an open transaction here, unlike Realm, which throws IllegalStateException when
     * copyToRealm is called outside one.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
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

    /** Nothing to release: every query reads the store file anew. */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        // No rollback: records written before an exception stay stored, whereas Realm cancels the
        // transaction.
        transaction.execute(this);
    }

    /** Runs the transaction at once; the callback is posted to the calling thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler handler = new Handler();
        try {
            // This runs on the calling thread, not on a background thread as in Realm.
            transaction.execute(this);
        } catch (RuntimeException e) {
            handler.post(() -> onError.onError(e));
            return;
        }
        handler.post(onSuccess::onSuccess);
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
                return JsonParser.parseString(text).getAsJsonArray();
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
    }

    private void write(Class<?> clazz, JsonArray records) {
        File file = storeFile(clazz);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), GSON.toJson(records).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm store " + file, e);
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
