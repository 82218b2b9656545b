package com.cyvano.snapscan.plugins.biometrics;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.cordova.CallbackContext;

/**
 * A biometric reader, that allows to authenticate a user using its biometric sensor.
 */
abstract class BiometricReader {

    /**
     * Biometric keystore alias.
     */
    private static final String KEY_STORE_ALIAS = "SnapScanBiometricKeystoreAlias";

    /**
     * Biometric keystore type.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Check whether the biometric reader is supported on the current device.
     *
     * @param context
     *         Application context.
     * @return true, if supported - otherwise false.
     */
    boolean isSupported(Context context) {
        return biometricsSupportedOnDevice(context);
    }

    /**
     * "None enrolled" counts as supported, so activation can tell the user to enroll. Example:
     * with no fingerprints, activate() returns BIOMETRIC_MISSING rather than UNKNOWN.
     * HW_UNAVAILABLE counts as unsupported, so activate() reports UNKNOWN.
     */
    boolean biometricsSupportedOnDevice(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return true;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            default:
                return false;
        }
    }

    /**
     * Get information, whether the biometric system is activated and can be used. Returns enum that describes a
     * readable state, if it is not.
     *
     * @return READY, if it can be activated - otherwise the issue that cannot activate the API.
     */
    ActivationStatus getActivationStatus(Context app) {
        BiometricManager biometricManager = BiometricManager.from(app);
        // Biometric problems are reported before the keyguard is checked. Success and any unlisted
        // code then depend on a secure lock screen.
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return ActivationStatus.UNKNOWN;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return ActivationStatus.BIOMETRIC_MISSING;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return ActivationStatus.HARDWARE_MISSING;
            case BiometricManager.BIOMETRIC_SUCCESS:
            default:
                KeyguardManager keyguardManager = (KeyguardManager) app.getSystemService(Activity.KEYGUARD_SERVICE);
                // A missing KeyguardManager is treated the same as an insecure keyguard.
                return (keyguardManager != null && keyguardManager.isKeyguardSecure()) ? ActivationStatus.READY :
                        ActivationStatus.KEYGUARD_INSECURE;
        }
    }

    /**
     * Return "Biometric" or "Fingerprint", depending on the reader implementation.
     *
     * @return Biometric string
     */
    abstract String biometryType(Context context);

    /**
     * Return a cipher instance if a key store can be set up.
     *
     * @return a cipher, if the key store can be activated with it otherwise null.
     */
    @Nullable
    Cipher getCipher() {
        try {
            // Must match the block mode and padding the key was generated with in generateKey(),
            // or init rejects the key.
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store must be loaded before entries can be read; it takes no stream.
            keyStore.load(null);
            // Returns null when no key was generated under the alias. init then throws
            // InvalidKeyException, which lands in the null branch.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_STORE_ALIAS, null);
            // Init succeeds without the user present. The key only becomes usable after the
            // CryptoObject wrapping this cipher is authenticated.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (UnrecoverableKeyException | InvalidKeyException e) {
            // A missing, invalidated or unrecoverable key gives null. Callers treat that as a
            // corrupt cipher until activation generates a new key.
            return null;
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Platform or provider failures are rethrown unchecked, not reported as a corrupt
            // cipher.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Generate a new secret key for the SnapScan biometric key store - this requires the user to authenticate by
     * biometric, before the given key is considered to be usable by the API.
     *
     * @return true, if the key was generated - otherwise false.
     */
    boolean generateKey() {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return false;
        }

        KeyGenerator keyGenerator;
        try {
            // Generating under the same alias replaces the existing key, so ciphers built from the
            // old key stop working.
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // Block mode and padding must agree with the transformation in getCipher(). Requiring
            // user authentication means every use of the key needs a biometric confirmation.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_STORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Perform the authentication cycle.
     */
    abstract void authenticate(Context context, CallbackContext cb);
}
