/*
 * Drives the clipboard plugin with text commands sent to a started host and checks the per-command
 * results in send order. A copy followed by a paste returns the same text, a copy with no argument
 * fails, and pasting a clip that holds no text gives null.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;

public class ClipboardManagerTest extends AppTestCase {

    @Test
    public void aCopiedTextIsPasted() {
        Host host = start(null);
        host.send("ClipboardManager copy [\"Ref 42\"]");
        host.send("ClipboardManager paste []");

        assertEquals("OK", host.results().get(0).status);
        // The result text holds the value in JSON form, hence the quotes around the pasted string.
        assertEquals("\"Ref 42\"", host.results().get(1).text);
    }

    @Test
    public void aMissingArgumentOrAClipThatIsNoTextGivesNoText() {
        Host host = start(null);
        host.send("ClipboardManager copy []");
        host.activity().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/1")));
        host.send("ClipboardManager paste []");

        assertEquals("ERROR", host.results().get(0).status);
        assertEquals("\"Expected argument 0 to be non-Null.\"", host.results().get(0).text);
        assertEquals("null", host.results().get(1).text);
    }
}
