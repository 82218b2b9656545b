package com.cyvano.snapscan.plugins.contactpicker;

import android.database.Cursor;
import android.net.Uri;

import com.cyvano.util.function.Function1;

import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

public class PickContactCallback {
    protected final ContactQueryEngine mQueryEngine;

    public PickContactCallback(CordovaInterface cordova) {
        mQueryEngine = new ContactQueryEngine(cordova.getActivity());
    }

    /*
     * Called with the URI of the contact selected in the pick activity. The
     * contact's data is merged with the user's profile data and passed to
     * buildContactObject.
     */
    public void onContactPicked(Uri contactUri, Function1<Void, JSONObject> callback) {
        // The profile query starts only after the contact cursor arrives, so both cursors exist
        // when they are merged.
        mQueryEngine.query(contactUri, (engine, cursor) -> {
            engine.queryProfile((engine1, cursor1) -> {
                // Profile rows come first. For any key both set, the picked contact's value is
                // read later and overwrites the profile's.
                onQueryResult(new MergeCursor(cursor1, cursor), callback);
                return null;
            });
            return null;
        });
    }

    private void onQueryResult(Cursor cursor, Function1<Void, JSONObject> callback) {
        callback.call(buildContactObject(cursor));
    }

    /**
     * Override this method to customize the set of attributes returned by
     * ContactPicker.selectContact(). The default implementation builds a
     * generic JSON object containing information about the entire contact. This
     * is really just a convenience method.
     */
    protected JSONObject buildContactObject(Cursor cursor) {
        return ContactObjectBuilder.build(cursor);
    }

    /**
     * Wraps the platform class so the constructor takes exactly two cursors.
     */
    private static class MergeCursor extends android.database.MergeCursor {

        public MergeCursor(Cursor cursor1, Cursor cursor2) {
            super(new Cursor[]{cursor1, cursor2});
        }
    }
}
