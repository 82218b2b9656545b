package com.jallelor.sdk.core.api;

import android.content.Context;

import java.security.KeyPair;

/**
 * A key pair generator that produces a {@link KeyPair} from a context and key parameters.
 */
public interface KeyPairSource {

    /**
     * Generates a {@link KeyPair} given a context and specific algorithm parameters.
     *
     * @param context          The application context, in case your implementation needs it.
     * @param keyAlias         The key alias.
     * @param keyType          The key type.
     * @param keyAlgorithm     The key algorithm.
     * @param keyDigest        The key digest.
     * @param keyParam         The key parameter.
     * @return The generated KeyPair.
     */
    KeyPair generateKeyPair(Context context, String keyAlias, String keyType, String keyAlgorithm, String keyDigest, boolean keyParam);

    /**
     * Forwards to generateKeyPair with the boolean key parameter fixed to false, so callers
     * needing true must call generateKeyPair directly.
     */
    final class KeyPairDispatch {
        private static int finallyState = 1;
        private static int throwsState;

        // Unpacks the arguments and generates the key pair with the boolean parameter set to false.
        public static Object dispatch(Object[] args, int op, int seed1, int seed2) {
            // The casts fix the array layout as source, context, alias, type, algorithm, digest;
            // createKeyPair must build the array in this order or a ClassCastException follows.
            KeyPairSource source = (KeyPairSource) args[0];
            Context context = (Context) args[1];
            String keyAlias = (String) args[2];
            String keyType = (String) args[3];
            String keyAlgorithm = (String) args[4];
            String keyDigest = (String) args[5];
            int v0 = 2 % 2;
            int v1 = finallyState;
            // These steps compute finallyState + 0x33, since 2*(a|b) - (a^b) equals a + b; from
            // the initial 1 this gives throwsState 52.
            int v2 = (v1 ^ 0x33 | v1 & 0x33) << 1;
            int v3 = -(~v1 & 0x33 | v1 & ~0x33);
            int v4 = (v2 ^ v3) + ((v3 & v2) << 1);
            throwsState = v4 % 128;
            int v5 = v4 % 2;
            KeyPair pair = source.generateKeyPair(context, keyAlias, keyType, keyAlgorithm, keyDigest, false);
            // With throwsState 52, finallyState becomes (52 + 107) % 128 = 31.
            int v6 = throwsState + 107;
            finallyState = v6 % 128;
            int v7 = v6 % 2;
            return pair;
        }

        public static KeyPair createKeyPair(KeyPairSource source, Context context, String keyAlias, String keyType, String keyAlgorithm, String keyDigest) {
            return (KeyPair) dispatch(new Object[]{source, context, keyAlias, keyType, keyAlgorithm, keyDigest}, 955826539, -955826539,
                    (int) System.currentTimeMillis());
        }
    }
}
