package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

/**
 * Stand-in for Android's "AndroidKeyStore" security provider, which is part of the device and which
 * Robolectric does not provide. This part: the EC key pair generator that takes a
 * {@link KeyGenParameterSpec} (the liveness SDK's device key). The keys are plain software keys
 * made by the first installed provider that has EC keys; nothing is kept in secure hardware. The test host installs the
 * provider at the app's start.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for Android's key store provider");
        put("KeyPairGenerator.EC", EcKeyPairGenerator.class.getName());
    }

    /** EC key pairs on the curve that the spec names (P-256 when it names none). */
    public static final class EcKeyPairGenerator extends KeyPairGeneratorSpi {
        private KeyPairGenerator generator;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("initialize with a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed, not " + params);
            AlgorithmParameterSpec curve = ((KeyGenParameterSpec) params).getAlgorithmParameterSpec();
            try {
                // The first provider that has EC keys: this one comes last, so it is never its own delegate.
                generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(curve != null ? curve : new ECGenParameterSpec("secp256r1"), random);
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            if (generator == null) throw new IllegalStateException("not initialized");
            return generator.generateKeyPair();
        }
    }
}
