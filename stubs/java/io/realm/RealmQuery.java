// Stand-in for Realm's RealmQuery: equality filters on String fields of a model class, answered
// from the stored records (read afresh on each find) as managed objects in insertion order.
package io.realm;

import com.google.gson.JsonArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Reads every stored record of the class on each find, rebuilds each as a managed object and keeps
 * those whose fields equal all filter values, in stored order; unlike Realm, whose results update
 * live, findAll returns a fixed list.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(findField(fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> matches = find(true);
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find(false));
    }

    private List<E> find(boolean firstOnly) {
        JsonArray records = realm.read(clazz);
        List<E> matches = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            E object = realm.managedCopy(clazz, records.get(i).getAsJsonObject());
            if (matches(object)) {
                matches.add(object);
                if (firstOnly) {
                    break;
                }
            }
        }
        return matches;
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field findField(String fieldName) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: no field '" + fieldName + "' in " + clazz.getSimpleName());
    }
}
