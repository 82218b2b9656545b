/*
 * Checks the contact picker from command to page. Each test seeds Robolectric's content resolver
 * with contact rows and registers a page callback. It then sends a pick command, followed by
 * scripted permission and activity-result replies, and reads the JSON the page receives. The
 * picked contact's data reach the page, and the device owner's profile fills fields the contact
 * lacks. The address picker returns only postal fields, and a refused permission or a cancelled
 * pick decide whether the page hears anything.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactPickerTest extends AppTestCase {

    /** Adds a contact (or the owner's profile) as the Contacts app would; returns its raw contact id. */
    private static long contact(Uri rawContacts, Object... rows) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The raw contact row is inserted empty; its id, parsed from the returned URI, links every
        // data row added below to this contact.
        long id = ContentUris.parseId(resolver.insert(rawContacts, new ContentValues()));
        // rows is read as triples of MIME type, column and value, so three triples make three
        // one-column data rows for the same raw contact; a length that is not a multiple of three
        // ends in an index error.
        for (int i = 0; i < rows.length; i += 3) {
            ContentValues v = new ContentValues();
            v.put(Data.RAW_CONTACT_ID, id);
            v.put(Data.MIMETYPE, (String) rows[i]);
            v.put((String) rows[i + 1], (String) rows[i + 2]);
            resolver.insert(Data.CONTENT_URI, v);
        }
        return id;
    }

    /**
     * Starts a host that logs to standard output and registers each given page name through a
     * CallbackRegistry command; the names are pasted straight into the JSON array, so they must
     * not contain quotes.
     */
    private static Host started(String... pages) {
        Host host = Host.start(null, System.out);
        for (String page : pages) host.send("CallbackRegistry register [\"" + page + "\"]");
        return host;
    }

    @Test
    public void aPickedContactReachesThePage() throws Exception {
        Host host = started("receiveContact");
        long id = contact(RawContacts.CONTENT_URI,
                StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann",
                Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.test",
                Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+27 21 555 0100");
        // The pick runs in three steps: the command, the runtime permission answer, then the
        // picker's result carrying a contact URI built from the raw contact id.
        host.send("ContactPicker selectContact []");
        host.send("@permission allow");
        host.send("@result ok content://com.android.contacts/contacts/" + id);

        // The seeded email and phone rows set no type, and they come back under the key other.
        JSONObject contact = host.awaitPage("receiveContact", 5000).json().getJSONObject("param").getJSONObject("contact");
        assertEquals("Ann", contact.getString("firstName"));
        assertEquals("ann@example.test", contact.getJSONObject("emails").getString("other"));
        assertEquals("+27 21 555 0100", contact.getJSONObject("phoneNumbers").getString("other"));
    }

    @Test
    public void theOwnersProfileFillsWhatTheContactLacks() throws Exception {
        Host host = started("receiveContact");
        // Inserting through the profile raw-contacts URI stores this as the owner's profile rather
        // than as a pickable contact.
        contact(Profile.CONTENT_RAW_CONTACTS_URI,
                StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Owner",
                Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "owner@example.test");
        long id = contact(RawContacts.CONTENT_URI, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ben");
        host.send("ContactPicker selectContact []");
        host.send("@permission allow");
        host.send("@result ok content://com.android.contacts/contacts/" + id);

        JSONObject contact = host.awaitPage("receiveContact", 5000).json().getJSONObject("param").getJSONObject("contact");
        assertEquals("Ben", contact.getString("firstName"));
        // Ben has no email, so the page gets the owner's address while keeping Ben's own first
        // name.
        assertEquals("owner@example.test", contact.getJSONObject("emails").getString("other"));
    }

    @Test
    public void theAddressPickerGivesTheContactsPostalAddressOnly() throws Exception {
        Host host = started("receivePickedAddress");
        long id = contact(RawContacts.CONTENT_URI,
                StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Cas",
                StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, "Cape Town");
        host.send("ContactPicker pickAddressFromContacts []");
        host.send("@permission allow");
        // This picker is answered with a lookup-style contact URI; the reply holds only the city
        // from the postal row, keyed as City, with no name fields.
        host.send("@result ok content://com.android.contacts/contacts/lookup/key/" + id);

        JSONObject address = host.awaitPage("receivePickedAddress", 5000).json().getJSONObject("param").getJSONObject("address");
        assertEquals("{\"City\":\"Cape Town\"}", address.toString());
    }

    @Test
    public void aRefusedPermissionGivesAnEmptyContactAndACancelledPickNothing() throws Exception {
        Host host = started("receiveContact");
        host.send("ContactPicker selectContact []");
        host.send("@permission deny");
        // A denied permission still calls the page, with an empty contact object.
        assertEquals("{}", host.awaitPage("receiveContact", 5000).json().getJSONObject("param").getJSONObject("contact").toString());

        // Events are cleared so the check below sees only what the second pick produced.
        host.events.clear();
        host.send("ContactPicker selectContact []");
        host.send("@permission allow");
        host.send("@result cancel");
        // A cancel after an allowed permission must not call receiveContact at all; the event dump
        // is the failure message.
        assertFalse(host.events.toString(), host.events.toString().contains("receiveContact"));
    }
}
