/*
 * Drives BiometricService through Host commands and reads each answer from the newest result. It
 * checks that a toggled key makes the cipher valid and lets a finger authenticate, and that
 * without a key the cipher counts as corrupt while a sensor error fails the attempt. It also
 * checks that an insecure lock screen, or a device unable to authenticate, makes toggling fail
 * with a message.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

public class BiometricServiceTest extends AppTestCase {

    /**
     * Text of the newest result; throws when there are none.
     */
    private static String last(Host host) {
        return host.results().get(host.results().size() - 1).text;
    }

    @Test
    public void anActivatedKeyIsValidAndAFingerAuthenticates() {
        Host host = start(null); // its device has a secure lock screen and an enrolled fingerprint
        host.send("BiometricService toggleBiometrics []");
        assertEquals("{\"status\":\"SUCCESS\"}", last(host));
        host.send("BiometricService isCipherValid []");
        assertEquals("[true]", last(host));
        host.send("BiometricService authenticate []");
        // A failed finger leaves the prompt open, so SUCCESS is expected only after the later ok.
        host.send("@biometric fail");
        host.send("@biometric ok");
        assertEquals("\"SUCCESS\"", last(host));
    }

    @Test
    public void withoutAKeyTheCipherIsCorruptAndASensorErrorFailsTheAuthentication() {
        Host host = start(null);
        host.send("BiometricService isCipherValid []");
        assertEquals("[false]", last(host));
        host.send("BiometricService authenticate []");
        // Without a toggled key, authenticate answers CORRUPT instead of asking for a finger.
        assertEquals("\"CORRUPT\"", last(host));

        host.send("BiometricService toggleBiometrics []");
        host.send("BiometricService authenticate []");
        host.send("@biometric error");
        assertEquals("\"AUTH_FAILED\"", last(host));
    }

    @Test
    public void aDeviceThatIsNotReadyFallsBackToThePin() {
        Host host = start(null);
        // Turned off after start, so the device is not ready for the next toggle.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        host.send("BiometricService toggleBiometrics []");
        assertEquals("{\"status\":\"ERROR\",\"message\":\"Please set a PIN, pattern or password in your settings\"}", last(host));
        host.send("BiometricService authenticate []");
        assertEquals("\"FALLBACK\"", last(host));

        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(false);
        // With the lock screen still insecure and the manager now refusing, the test expects the
        // unknown-error message.
        host.send("BiometricService toggleBiometrics []");
        assertEquals("{\"status\":\"ERROR\",\"message\":\"An unknown error has occurred\"}", last(host));
        host.send("BiometricService isCipherValid []");
        // A failed toggle leaves no valid cipher.
        assertEquals("[false]", last(host));
    }
}
