package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.interfaces.ECKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android key store (the JCA provider "AndroidKeyStore"), which
 * Robolectric does not have: the test host installs one per device, as Android installs its own.
 * It keeps the keys that its generators make under their {@link KeyGenParameterSpec} alias, in
 * memory, as plain keys (a real device keeps them in secure hardware and enforces their purposes
 * and user authentication; this one does not). Services: the "AndroidKeyStore" key store, the
 * AES key generator (the biometrics plugin's key), the EC key pair generator (the liveness SDK's
 * device key) and the EC key factory, which describes a key that it keeps as a {@link KeyInfo} of a
 * software key; more algorithms can be added with {@link #add}.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** The device's keys, by alias. */
    private final Map<String, Key> keys = new ConcurrentHashMap<>();
    /** The specs that the EC keys were made with, by alias. */
    private final Map<String, KeyGenParameterSpec> specs = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device's Android key store");
        add("KeyStore", NAME, Store.class, Store::new);
        add("KeyGenerator", "AES", AesGenerator.class, AesGenerator::new);
        add("KeyPairGenerator", "EC", EcKeyPairGenerator.class, EcKeyPairGenerator::new);
        add("KeyFactory", "EC", InfoFactory.class, InfoFactory::new);
    }

    /** Offers a service whose engines share this provider's keys. */
    private void add(String type, String algorithm, Class<?> engine, Supplier<Object> factory) {
        putService(new Service(this, type, algorithm, engine.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return factory.get();
            }
        });
    }

    /** The key store: the device's keys, read by alias; it loads from no stream. */
    private final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android key store is not written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) throw new IllegalArgumentException("The Android key store loads from no stream");
        }
    }

    /** Makes an AES key of the spec's size (128 bits when it gives none) and keeps it under its alias. */
    private final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            spec = (KeyGenParameterSpec) params;
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /**
     * EC key pairs on the curve that the spec names (P-256 when it names none), made as plain
     * software keys by the first installed provider that has EC keys; the private key is kept under
     * the spec's alias.
     */
    private final class EcKeyPairGenerator extends KeyPairGeneratorSpi {
        private KeyPairGenerator generator;
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("initialize with a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed, not " + params);
            spec = (KeyGenParameterSpec) params;
            AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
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
            KeyPair pair = generator.generateKeyPair();
            keys.put(spec.getKeystoreAlias(), pair.getPrivate());
            specs.put(spec.getKeystoreAlias(), spec);
            return pair;
        }
    }

    /**
     * Describes a key that this key store keeps as what it is: a software key (not inside secure
     * hardware, security level software), with the alias, size, validity, purposes and
     * authentication of the spec that it was made with. It makes no keys from specs.
     */
    private final class InfoFactory extends KeyFactorySpi {
        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> type) throws InvalidKeySpecException {
            if (!KeyInfo.class.equals(type)) throw new InvalidKeySpecException("Only KeyInfo is given, not " + type);
            for (Map.Entry<String, Key> e : keys.entrySet()) {
                if (!e.getValue().equals(key)) continue;
                KeyGenParameterSpec s = specs.get(e.getKey());
                int size = s.getKeySize() > 0 ? s.getKeySize() : ((ECKey) key).getParams().getCurve().getField().getFieldSize();
                return type.cast(new KeyInfo(e.getKey(), false, KeyProperties.ORIGIN_GENERATED, size,
                        s.getKeyValidityStart(), s.getKeyValidityForOriginationEnd(), s.getKeyValidityForConsumptionEnd(),
                        s.getPurposes(), s.getEncryptionPaddings(), s.getSignaturePaddings(), s.getDigests(), s.getBlockModes(),
                        s.isUserAuthenticationRequired(), s.getUserAuthenticationValidityDurationSeconds(),
                        s.getUserAuthenticationType(), false, s.isUserAuthenticationValidWhileOnBody(),
                        s.isUnlockedDeviceRequired(), s.isUserPresenceRequired(), s.isInvalidatedByBiometricEnrollment(),
                        s.isUserConfirmationRequired(), KeyProperties.SECURITY_LEVEL_SOFTWARE,
                        KeyProperties.UNRESTRICTED_USAGE_COUNT));
            }
            throw new InvalidKeySpecException("Not a key of this key store");
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("The Android key store makes keys with its generators");
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("The Android key store makes keys with its generators");
        }

        @Override
        protected Key engineTranslateKey(Key key) throws InvalidKeyException {
            throw new InvalidKeyException("The Android key store takes no outside keys");
        }
    }
}
