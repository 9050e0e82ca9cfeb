// Stand-in for Realm's RealmObject: the base class of stored models. An object read from or copied
// into a Realm is "managed" (it remembers its Realm and the stored record it was read as, in
// transient fields Gson skips); a plain new object is unmanaged.
package io.realm;

import com.google.gson.JsonObject;

public abstract class RealmObject {

    transient Realm realmOwner;
    transient JsonObject realmRecord;

    /**
     * An unmanaged object fails here with NullPointerException, where Realm throws
     * IllegalStateException.
     */
    public final void deleteFromRealm() {
        realmOwner.delete(this);
        realmOwner = null;
        realmRecord = null;
    }
}
