/*
 * Runs contact queries through the activity's LoaderManager and hands the resulting cursor,
 * together with the engine itself, to a Function2 callback. query loads the data rows of one
 * contact and queryProfile loads the device owner's profile rows. Both use the same MIMETYPE plus
 * DATA1 to DATA10 projection, so ContactObjectBuilder can read any kind of row. Each call creates
 * its own QueryLoader, which receives the URI as a string in a Bundle and calls back at most once.
 */
package com.cyvano.snapscan.plugins.contactpicker;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.cyvano.util.EmptyCursor;
import com.cyvano.util.function.Function2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ContactQueryEngine {
    private static final String TAG = ContactQueryEngine.class.getName();

    private static final String[] QUERY_PROJECTION =
            new String[]{
                    Data.MIMETYPE,
                    Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7,
                    Data.DATA8, Data.DATA9, Data.DATA10
            };

    private final Activity mActivity;

    public ContactQueryEngine(Activity activity) {
        mActivity = activity;
    }

    public void query(Uri contactUri, Function2<Void, ContactQueryEngine, Cursor> callback) {
        if (usingOldSdk())
            managedQuery(contactUri, callback);
        else {
            Bundle bundle = new Bundle();
            bundle.putString(QueryLoader.CONTACT_URI, contactUri.toString());
            new QueryLoader(callback).startLoader(QueryLoader.CONTACT_LOADER_ID, bundle);
        }
    }

    public void queryProfile(Function2<Void, ContactQueryEngine, Cursor> callback) {
        if (usingOldSdk()) {
            callback.call(this, EmptyCursor.EMPTY);
        } else {
            new QueryLoader(callback).startLoader(QueryLoader.PROFILE_LOADER_ID, null);
        }
    }


    @SuppressWarnings("deprecation")
    private void managedQuery(Uri contactUri, Function2<Void, ContactQueryEngine, Cursor> callback) {
        // Only the last path segment of the picked URI is kept, e.g. a URI ending in 42 yields
        // Contacts.CONTENT_URI/42/data.
        Uri fullMethodUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactUri.getLastPathSegment());
        Uri queryUri = Uri.withAppendedPath(fullMethodUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);

        callback.call(this, mActivity.managedQuery(queryUri, QUERY_PROJECTION, null, null, null));
    }


    private static boolean usingOldSdk() {
        return false;
    }

    private class QueryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * startLoader uses restartLoader, so a second query with the same id replaces an
         * unfinished first one rather than running beside it.
         */
        public static final int PROFILE_LOADER_ID = 0xBEEF;
        public static final int CONTACT_LOADER_ID = 0xDEAD;
        public static final String CONTACT_URI = "CONTACT_URI";


        private final Function2<Void, ContactQueryEngine, Cursor> mCallback;

        // Makes sure the callback is invoked at most once.
        private final AtomicBoolean mCalledBack = new AtomicBoolean(false);

        QueryLoader(Function2<Void, ContactQueryEngine, Cursor> callback) {
            mCallback = callback;
        }

        public void startLoader(int loaderId, Bundle arg) {
            mActivity.getLoaderManager().restartLoader(loaderId, arg, this);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Defaults to the profile URI, so the profile loader, and any contact request whose
            // URI is absent or unparsable, loads the profile's entity rows.
            Uri contactUri = ContactsContract.Profile.CONTENT_URI;
            if (args != null && id == CONTACT_LOADER_ID) {
                try {
                    String contactUriString = args.getString(CONTACT_URI);
                    if (contactUriString != null) {
                        contactUri = Uri.parse(contactUriString);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Couldn't parse the contact URI in the Bundle.", e);
                }
            }
            // Appending the entities directory gives one row per data item across the contact's
            // raw contacts.
            Uri profileDataUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Entity.CONTENT_DIRECTORY);
            return new CursorLoader(mActivity, profileDataUri, QUERY_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A CursorLoader delivers again when the data changes; the flag keeps those later
            // deliveries from rebuilding and resending the contact.
            if (mCalledBack.compareAndSet(false, true)) {
                mCallback.call(ContactQueryEngine.this, cursor);
            }
        }

        /**
         * Nothing is released here because the loader owns the cursor and closes it on reset.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Do nothing.
        }
    }
}
