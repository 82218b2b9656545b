/*
 * Folds the rows of a contacts data cursor into one JSON contact object. build walks the rows,
 * reads each MIME type and hands the row to the matching add method. The add methods write emails,
 * phone numbers and postal addresses into nested objects keyed by type, and the name as top-level
 * fields. An optional filter drops rows of other MIME types before dispatch. A later row with the
 * same key overwrites an earlier one, so a contact with two home numbers keeps only the last.
 */
package com.cyvano.snapscan.plugins.contactpicker;

import android.database.Cursor;
import android.database.StaleDataException;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import com.cyvano.snapscan.plugins.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactObjectBuilder {
    private static final String TAG = ContactObjectBuilder.class.getName();

    public static JSONObject build(Cursor cursor) {
        return build(cursor, null);
    }

    public static JSONObject build(Cursor cursor, String mimeTypeFilter) {
        JSONObject contact = new JSONObject();

        try {
            // Rows are consumed as they are read, so a second build on the same cursor starts
            // where the first one stopped.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                int mimeTypeColumn = cursor.getColumnIndex(StructuredName.MIMETYPE);
                String mimeType = cursor.getString(mimeTypeColumn);
                // With a filter such as StructuredPostal.CONTENT_ITEM_TYPE, email, phone and name
                // rows are skipped here, so only addresses reach the object.
                if (mimeTypeFilter != null && !mimeTypeFilter.equals(mimeType)) {
                    Log.v(TAG, "build(): Filtering out MIME Type (" + mimeType + ").");
                    continue;
                }

                if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addEmail(contact, cursor);
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addPhone(contact, cursor);
                } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addName(contact, cursor);
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addAddress(contact, cursor);
                } else {
                    Log.v(TAG, "build(): Ignoring MIME type (" + mimeType + ").");
                }
            }
        } catch (StaleDataException e) {
            // A stale cursor or a JSON failure ends the loop early; the partly filled object is
            // still returned, never null.
            Log.i(TAG, "Received a cursor that has already been closed.", e);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build the contact object.", e);
        }

        return contact;
    }

    protected static void addEmail(JSONObject contact, Cursor cursor) throws JSONException {
        /*
         * int COMMON_DATA = data1; int TYPE = data2; custom String LABEL =
         * data3;
         */
        JSONObject emails = Plugin.getOrAdd(contact, "emails");

        // Types other than home and work, such as mobile or custom, and unparsable values all land
        // under "other".
        int type = getDataType(cursor, Email.TYPE, Email.TYPE_OTHER);
        String key = "other";
        switch (type) {
            case Email.TYPE_HOME:
                key = "home";
                break;
            case Email.TYPE_WORK:
                key = "work";
                break;
        }
        emails.put(key, getValue(cursor, Email.ADDRESS));
    }

    protected static void addPhone(JSONObject contact, Cursor cursor) throws JSONException {
        /*
         * int NUMBER = data1; int TYPE = data2; Custom String LABEL = data3;
         */
        JSONObject phones = Plugin.getOrAdd(contact, "phoneNumbers");

        // Phone types other than home, work and mobile, such as fax or custom, are stored under
        // "other".
        int type = getDataType(cursor, Phone.TYPE, Phone.TYPE_OTHER);
        String key = "other";
        switch (type) {
            case Phone.TYPE_HOME:
                key = "home";
                break;
            case Phone.TYPE_WORK:
                key = "work";
                break;
            case Phone.TYPE_MOBILE:
                key = "mobile";
                break;
        }
        phones.put(key, getValue(cursor, Phone.NUMBER));
    }

    protected static void addName(JSONObject contact, Cursor cursor) throws JSONException {
        /*
         * int DISPLAY_NAME = data1; /* siblings: String GIVEN_NAME = data2;
         * String FAMILY_NAME = data3; String PREFIX = data4; String MIDDLE_NAME
         * = data5; String SUFFIX = data6; String PHONETIC_GIVEN_NAME = data7;
         * String PHONETIC_MIDDLE_NAME = data8; String PHONETIC_FAMILY_NAME =
         * data9;
         */

        String lastName = getValue(cursor, StructuredName.FAMILY_NAME);
        // A missing family name becomes empty, so the format below never prints "null".
        if (lastName == null) {
            lastName = "";
        }

        String middle = getValue(cursor, StructuredName.MIDDLE_NAME);
        if (middle != null) {
            // The middle name is put in front of the family name: middle "Q" and family "Rowe"
            // give lastName "Q Rowe", and with no family name the result is "Q " with a trailing
            // space.
            lastName = String.format("%s %s", middle.trim(), lastName.trim());
        }
        contact.put("lastName", lastName);
        contact.put("firstName", getValue(cursor, StructuredName.GIVEN_NAME));
    }

    protected static void addAddress(JSONObject contact, Cursor cursor) throws JSONException {
        /*
         * int FORMATTED_ADDRESS = data1; int TYPE = data2; String LABEL =
         * data3; String STREET = data4; String POBOX = data5; String
         * NEIGHBORHOOD = data6; String CITY = data7; String REGION = data8;
         * String POSTCODE = data9; String COUNTRY = data10;
         */
        JSONObject addresses = Plugin.getOrAdd(contact, "addresses");
        int type = getDataType(cursor, StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER);
        String key = "other";
        switch (type) {
            case StructuredPostal.TYPE_HOME:
                key = "home";
                break;
            case StructuredPostal.TYPE_WORK:
                key = "work";
                break;
        }
        // Addresses nest one level deeper than emails and phones, e.g. addresses.home holds the
        // Street, City, ZIP, Country, State and Neighborhood fields.
        JSONObject address = Plugin.getOrAdd(addresses, key);

        Plugin.optPutString(address, "Street", getValue(cursor, StructuredPostal.STREET));

        Plugin.optPutString(address, "City", getValue(cursor, StructuredPostal.CITY));

        Plugin.optPutString(address, "ZIP", getValue(cursor, StructuredPostal.POSTCODE));

        Plugin.optPutString(address, "Country", getValue(cursor, StructuredPostal.COUNTRY));

        Plugin.optPutString(address, "State", getValue(cursor, StructuredPostal.REGION));

        Plugin.optPutString(address, "Neighborhood", getValue(cursor, StructuredPostal.NEIGHBORHOOD));
    }

    protected static String getValue(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        // A column absent from the cursor gives index -1; every column read here is MIMETYPE or an
        // alias of DATA1 to DATA10, which the query projection supplies.
        return cursor.getString(columnIndex);
    }

    protected static int getDataType(Cursor cursor, String column, int defaultType) {
        try {
            // A null or non-numeric type column falls back to the default, e.g. "abc" gives
            // TYPE_OTHER for all three callers.
            return Integer.parseInt(getValue(cursor, column));
        } catch (Exception e) {
            return defaultType;
        }
    }
}
