package stubs.contacts;

import static android.provider.ContactsContract.AUTHORITY;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the device's contacts provider (authority {@code com.android.contacts}), a part of
 * the system that Robolectric does not have: the test host registers one per device. It keeps raw
 * contacts and their data rows in memory; each raw contact is a contact of the same id (there is
 * no aggregation), and the profile's raw contacts take ids from {@link Profile#MIN_ID} up, as on a
 * device. It serves inserts into {@code raw_contacts}, {@code profile/raw_contacts} and
 * {@code data}, and queries of a contact's or the profile's entities ({@code contacts/#/entities},
 * {@code contacts/lookup/KEY/#/entities}, {@code profile/entities}): one row per data item, in the
 * columns asked for.
 */
public class ContactsProvider extends ContentProvider {
    private static final int RAW_CONTACTS = 1, PROFILE_RAW_CONTACTS = 2, DATA = 3,
            CONTACT_ENTITIES = 4, LOOKUP_ENTITIES = 5, PROFILE_ENTITIES = 6;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        URIS.addURI(AUTHORITY, "profile/raw_contacts", PROFILE_RAW_CONTACTS);
        URIS.addURI(AUTHORITY, "data", DATA);
        URIS.addURI(AUTHORITY, "contacts/#/entities", CONTACT_ENTITIES);
        URIS.addURI(AUTHORITY, "contacts/lookup/*/#/entities", LOOKUP_ENTITIES);
        URIS.addURI(AUTHORITY, "profile/entities", PROFILE_ENTITIES);
    }

    private final Set<Long> rawContacts = new HashSet<>();
    private final List<ContentValues> data = new ArrayList<>();
    private long lastId;
    private long lastProfileId = Profile.MIN_ID - 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        switch (URIS.match(uri)) {
            case RAW_CONTACTS:
                rawContacts.add(++lastId);
                return ContentUris.withAppendedId(uri, lastId);
            case PROFILE_RAW_CONTACTS:
                rawContacts.add(++lastProfileId);
                return ContentUris.withAppendedId(uri, lastProfileId);
            case DATA:
                Long rawContact = values.getAsLong(Data.RAW_CONTACT_ID);
                if (!rawContacts.contains(rawContact))
                    throw new IllegalArgumentException("No raw contact " + rawContact);
                ContentValues row = new ContentValues(values);
                row.put(Data._ID, data.size() + 1);
                data.add(row);
                return ContentUris.withAppendedId(uri, data.size());
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long contact = 0;
        boolean profile = false;
        switch (URIS.match(uri)) {
            case CONTACT_ENTITIES:
                contact = Long.parseLong(uri.getPathSegments().get(1));
                break;
            case LOOKUP_ENTITIES:
                contact = Long.parseLong(uri.getPathSegments().get(3));
                break;
            case PROFILE_ENTITIES:
                profile = true;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : data) {
            long rawContact = row.getAsLong(Data.RAW_CONTACT_ID);
            if (profile ? rawContact >= Profile.MIN_ID : rawContact == contact) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }
}
