/*
 * Exercises the encrypted dictionary plugin across host restarts. Stored JSON must not appear as
 * plain text in the storage file, must survive a restart, and must be readable or removable by a
 * list of keys or in full. A corrupt main file falls back to the backup copy. With both files
 * corrupt, a store fails with a locked error until the dictionary is reset.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EncryptedStorageTest extends AppTestCase {
    /** Three parts in the file's form that no secret decrypts. */
    private static final String UNREADABLE = "AAAAAAAAAAA=]AAAAAAAAAAAAAAAAAAAAAA==]AAAAAAAAAAAAAAAAAAAAAA==";

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /**
     * Text of the most recent command result.
     */
    private static String last(Host host) {
        return host.results().get(host.results().size() - 1).text;
    }

    @Test
    public void aStoredDictionaryIsKeptEncryptedAcrossARestart() throws Exception {
        Host host = start(null);
        host.send("EncryptedStorage storeInDictionary [{\"token\":\"s3cret\",\"n\":2}]");
        assertEquals("OK", host.results().get(0).status);
        // The file is read back as raw text to check the stored secret does not appear in it
        // unencrypted.
        assertFalse(Files.readString(file("ss_storage.bin").toPath()).contains("s3cret"));

        host.send("@restart");
        host.send("EncryptedStorage retrieveFromDictionary [\"all\"]");
        assertEquals("{\"token\":\"s3cret\",\"n\":2}", last(host));
    }

    @Test
    public void keysAreReadAndRemovedByNameOrAll() {
        Host host = start(null);
        host.send("EncryptedStorage storeInDictionary [{\"a\":1,\"b\":\"x\",\"c\":[3]}]");
        host.send("EncryptedStorage retrieveFromDictionary [\"some\",[\"a\",\"missing\"]]");
        // Asking for a key that was never stored is not an error; that key is simply absent from
        // the reply.
        assertEquals("{\"a\":1}", last(host));

        host.send("EncryptedStorage removeFromDictionary [\"some\",[\"a\"]]");
        host.send("EncryptedStorage retrieveFromDictionary [\"all\"]");
        assertEquals("{\"b\":\"x\",\"c\":[3]}", last(host));

        host.send("EncryptedStorage removeFromDictionary [\"all\"]");
        // Removing all keys deletes the storage file rather than leaving an empty one, and after a
        // restart the read returns an empty object.
        assertFalse(file("ss_storage.bin").exists());
        host.send("@restart");
        host.send("EncryptedStorage retrieveFromDictionary [\"all\"]");
        assertEquals("{}", last(host));
    }

    @Test
    public void anUnreadableFileFallsBackToTheBackupAndLocksWithoutOneUntilReset() throws Exception {
        Host host = start(null);
        host.send("EncryptedStorage storeInDictionary [{\"v\":1}]");
        // After two stores the backup file holds the first value, which the read below shows by
        // returning v 1 once the main file is corrupted.
        host.send("EncryptedStorage storeInDictionary [{\"v\":2}]");
        Files.write(file("ss_storage.bin").toPath(), UNREADABLE.getBytes(StandardCharsets.US_ASCII));
        host.send("@restart");
        host.send("EncryptedStorage retrieveFromDictionary [\"all\"]");
        assertEquals("{\"v\":1}", last(host));

        Files.write(file("ss_storage.bin.bak").toPath(), UNREADABLE.getBytes(StandardCharsets.US_ASCII));
        host.send("@restart");
        host.send("EncryptedStorage storeInDictionary [{\"v\":3}]");
        // With both files unreadable the store fails, and its error text carries type locked.
        assertEquals("ERROR", host.results().get(host.results().size() - 1).status);
        assertTrue(last(host), last(host).contains("\"type\":\"locked\""));

        // Reset clears the locked state, so a new store and read work again.
        host.send("EncryptedStorage resetDictionary []");
        host.send("EncryptedStorage storeInDictionary [{\"v\":4}]");
        host.send("EncryptedStorage retrieveFromDictionary [\"all\"]");
        assertEquals("{\"v\":4}", last(host));
    }
}
