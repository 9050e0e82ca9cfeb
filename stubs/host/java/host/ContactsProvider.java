package host;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for Android's contacts provider (authority "com.android.contacts"), which Robolectric lacks:
 * contacts with _ID, DISPLAY_NAME and CUSTOM_RINGTONE in SQLite (content://com.android.contacts/contacts[/ID]).
 * Query, insert and update. Registered by the start and by tests, as Android has it.
 */
public class ContactsProvider extends TableProvider {

    public ContactsProvider() {
        super("contacts", ContactsContract.Contacts.DISPLAY_NAME + " TEXT, "
                + ContactsContract.Contacts.CUSTOM_RINGTONE + " TEXT");
    }

    /**
     * Returns the item type even for the whole-table URI, unlike Android's provider.
     */
    @Override
    public String getType(Uri uri) {
        return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
    }
}
