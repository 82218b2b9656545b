/*
 * Checks that generateHex returns two uppercase hex digits per requested byte (32 for 16 bytes),
 * that two calls differ, and that a count of 0 is an error.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;

public class SecureRandomGeneratorTest extends AppTestCase {

    @Test
    public void generateHexGivesTwoUppercaseHexDigitsPerByte() {
        Host host = start(null);
        host.send("SecureRandomGenerator generateHex [16]");
        host.send("SecureRandomGenerator generateHex [16]");
        host.send("SecureRandomGenerator generateHex [0]");

        String first = host.results().get(0).text;
        assertTrue(first, first.matches("\"[0-9A-F]{32}\""));
        // Two 16-byte values could only match if all 128 random bits repeated.
        assertNotEquals(first, host.results().get(1).text);
        assertEquals("ERROR", host.results().get(2).status);
    }
}
