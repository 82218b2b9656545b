/*
 * Turns text into a self-contained encrypted string and back, using a secret given by the caller.
 * encrypt draws a random salt, derives an AES key from the secret with deriveKeyPbkdf2, and lets
 * buildCipherPair create a random IV. It then joins salt, IV and ciphertext as Base64 parts.
 * decrypt splits those parts and passes the same salt and IV back through the same two helpers.
 */
package com.cyvano.snapscan.plugins.storage;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with an AES key derived from a password.
 */
final class Encryptor {
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * One generator is shared for both salts and IVs.
     */
    private static final SecureRandom SECURE_RANDOM;

    static {
        if (UTF8 == null) {
            throw new RuntimeException("Platform doesn't have the UTF-8 charset?!");
        }
        SECURE_RANDOM = new SecureRandom();
    }

    /**
     * Encrypts {@code plaintext} using {@code secret}.
     *
     * The returned String has the format: salt]iv]ciphertext (base64)
     */
    static String encrypt(String secret, String plaintext) {
        // A new 8-byte salt on each call gives a different key on each save, so two encryptions of
        // the same text differ.
        byte[] salt = new byte[8];
        SECURE_RANDOM.nextBytes(salt);

        SecretKey key = deriveKeyPbkdf2(salt, secret);
        Tuple<Cipher, byte[]> pair;
        try {
            pair = buildCipherPair(Cipher.ENCRYPT_MODE, key, null);
        } catch (EncryptionException e) {
            throw new RuntimeException(e);
        }
        byte[] ciphertext;
        try {
            ciphertext = pair.x.doFinal(plaintext.getBytes(UTF8));
        } catch (IllegalBlockSizeException e) {
            // will never occur - we're always encrypting data
            throw new RuntimeException(e);
        } catch (BadPaddingException e) {
            // will never occur - we're always encrypting data
            throw new RuntimeException(e);
        }
        // ']' is not a Base64 character, so decrypt can split on it without ambiguity; NO_WRAP
        // keeps each part free of line breaks.
        return String.format("%s]%s]%s",
            Base64.encodeToString(salt, Base64.NO_WRAP),
            Base64.encodeToString(pair.y, Base64.NO_WRAP),
            Base64.encodeToString(ciphertext, Base64.NO_WRAP));
    }

    /**
     * Decrypts {@code ciphertext} using {@code secret}.
     */
    static String decrypt(String secret, String ciphertext) throws EncryptionException {
        String[] splitted = ciphertext.split("]");
        // The parts are decoded in the order encrypt wrote them: salt, IV, then ciphertext.
        byte[] salt = Base64.decode(splitted[0], Base64.DEFAULT);
        byte[] iv = Base64.decode(splitted[1], Base64.DEFAULT);
        byte[] ciphertext2 = Base64.decode(splitted[2], Base64.DEFAULT);

        Tuple<Cipher, byte[]> pair = buildCipherPair(Cipher.DECRYPT_MODE, deriveKeyPbkdf2(salt, secret), iv);
        byte[] plaintext;
        try {
            // A wrong secret usually shows up here as BadPaddingException, which reaches callers
            // as EncryptionException.
            plaintext = pair.x.doFinal(ciphertext2);
        } catch (IllegalBlockSizeException e) {
            throw new EncryptionException(e);
        } catch (BadPaddingException e) {
            throw new EncryptionException(e);
        }
        return new String(plaintext, UTF8);
    }

    private static SecretKey deriveKeyPbkdf2(byte[] salt, String secret) {
        SecretKeyFactory factory;
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // 1000 PBKDF2 iterations and a 256-bit output, so the result is used as an AES-256 key.
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt, 1000, 256);
        byte[] key;
        try {
            key = factory.generateSecret(spec).getEncoded();
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    private static Tuple<Cipher, byte[]> buildCipherPair(int opMode, SecretKey key, byte[] iv) throws EncryptionException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(CIPHER_TRANSFORMATION + " doesn't exist!", e);
        }
        // A null iv means encryption: a new random IV of the cipher's block size, 16 bytes for
        // AES, is created and returned in the tuple so it can be stored.
        if (iv == null) {
            iv = new byte[cipher.getBlockSize()];
            SECURE_RANDOM.nextBytes(iv);
        }
        IvParameterSpec spec = new IvParameterSpec(iv);
        try {
            cipher.init(opMode, key, spec);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
        return new Tuple<>(cipher, iv);
    }

    /**
     * Pair that holds the initialised cipher in x and the IV it uses in y.
     */
    private static final class Tuple<X, Y> {
        public final X x;
        public final Y y;

        Tuple(X x, Y y) {
            this.x = x;
            this.y = y;
        }
    }
}
