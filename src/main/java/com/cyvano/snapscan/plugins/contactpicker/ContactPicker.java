/*
 * Cordova plugin that lets JavaScript pick a device contact, either as a whole contact or as just
 * its first postal address. Each action checks the contacts permission and, when it is missing,
 * requests it with an action-specific code. Once permission is held it launches the system contact
 * picker with an activity request code that records which flow is running. The picked contact URI
 * goes to PickContactCallback or PickAddressCallback, whose asynchronous result becomes a
 * JavaScript callback. A denied permission sends an empty object instead.
 */
package com.cyvano.snapscan.plugins.contactpicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.PermissionsHelper;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactPicker extends Plugin {
    private static final String TAG = ContactPicker.class.getName();

    private static final String SELECT_CONTACT_ACTION = "selectContact";
    private static final String PICK_ADDRESS_ACTION = "pickAddressFromContacts";
    /**
     * These are activity request codes. The permission requests use PermissionsHelper's
     * REQUEST_CONTACTS and REQUEST_CONTACTS_FOR_ADDRESS, matched in onRequestPermissionResult.
     */
    private static final int CONTACT_PICKER_RESULT = 0;
    /**
     * Differs from CONTACT_PICKER_RESULT so that onActivityResult can tell the two flows apart,
     * since both launch the same picker intent.
     */
    private static final int ADDRESS_PICKER_RESULT = 1;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (SELECT_CONTACT_ACTION.equals(action)) {
            selectContact(callbackContext);
            return true;

        } else if (PICK_ADDRESS_ACTION.equals(action)) {
            pickAddressFromContacts(callbackContext);
            return true;
        }

        return false;
    }

    private void selectContact(CallbackContext callbackContext) {
        if (hasPermission(PermissionsHelper.Type.CONTACTS)) {
            selectContactWithPermission(true);
        } else {
            requestPermission(PermissionsHelper.REQUEST_CONTACTS, PermissionsHelper.Type.CONTACTS);
        }
        // Success result will be provided through an onActivityResult callback.
        callbackContext.success();
    }

    /**
     * The granted flag comes from the permission result; false answers JavaScript at once with an
     * empty contact, so the page still receives a reply.
     */
    private void selectContactWithPermission(boolean granted) {
        if (granted) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            cordova.startActivityForResult(this, intent, CONTACT_PICKER_RESULT);
        } else {
            sendJavascriptCallback(JsMethodBuilder.receiveContact(new JSONObject()));
        }
    }

    private void pickAddressFromContacts(CallbackContext callbackContext) {
        if (hasPermission(PermissionsHelper.Type.CONTACTS)) {
            pickAddressFromContactsWithPermission(true);
        } else {
            requestPermission(PermissionsHelper.REQUEST_CONTACTS_FOR_ADDRESS, PermissionsHelper.Type.CONTACTS);
        }
        // Success result will be provided through an onActivityResult callback.
        callbackContext.success();
    }

    private void pickAddressFromContactsWithPermission(boolean granted) {
        if (granted) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            cordova.startActivityForResult(this, intent, ADDRESS_PICKER_RESULT);
        } else {
            sendJavascriptCallback(JsMethodBuilder.receivePickedAddress(new JSONObject()));
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled or failed pick sends nothing to JavaScript; only a confirmed pick produces a
        // receiveContact or receivePickedAddress call.
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == CONTACT_PICKER_RESULT) {
                // The callback object runs its contact and profile queries and reports later; the
                // lambda returns null only to satisfy the Void return type of Function1.
                new PickContactCallback(cordova).onContactPicked(data.getData(), object -> {
                    sendJavascriptCallback(JsMethodBuilder.receiveContact(object));
                    return null;
                });
            } else if (reqCode == ADDRESS_PICKER_RESULT) {
                new PickAddressCallback(cordova).onContactPicked(data.getData(), object -> {
                    sendJavascriptCallback(JsMethodBuilder.receivePickedAddress(object));
                    return null;
                });
            } else {
                Log.e(TAG, "onActivityResult: unknown requestCode= " + reqCode);
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty grant array, which Android delivers when the request is interrupted, produces
        // no callback at all; otherwise the first result decides, since only one permission type
        // is requested.
        if (grantResults.length != 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (requestCode == PermissionsHelper.REQUEST_CONTACTS) {
                selectContactWithPermission(granted);
            } else if (requestCode == PermissionsHelper.REQUEST_CONTACTS_FOR_ADDRESS) {
                pickAddressFromContactsWithPermission(granted);
            }
        }
    }
}
