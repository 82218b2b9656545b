/*
 * Narrows a picked contact to one postal address. Rows are filtered to StructuredPostal before
 * building, and the first type key in the resulting addresses object (home, work or other)
 * supplies the returned object.
 */
package com.cyvano.snapscan.plugins.contactpicker;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickAddressCallback extends PickContactCallback {
    private static final String TAG = PickAddressCallback.class.getSimpleName();

    public PickAddressCallback(CordovaInterface cordova) {
        super(cordova);
    }

    /*
     * Builds only the postal addresses of the picked contact and returns the
     * first one, or an empty object when there is none.
     */
    @Override
    protected JSONObject buildContactObject(Cursor cursor) {
        JSONObject address = null;
        JSONObject contact = ContactObjectBuilder.build(cursor, StructuredPostal.CONTENT_ITEM_TYPE);
        try {
            JSONObject addresses = contact.optJSONObject("addresses");
            if (addresses != null) {
                JSONArray readNames = addresses.names();
                // Android's JSONObject keeps keys in insertion order, so the first name is the
                // type of the first address row read; addresses of the other types are dropped.
                if (readNames.length() > 0) {
                    address = addresses.getJSONObject(readNames.getString(0));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build the contact object.", e);
        }
        // Never returns null, so JavaScript always receives an object, which is empty when the
        // contact has no address.
        return (address != null) ? address : new JSONObject();
    }
}
