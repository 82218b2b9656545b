/*
 * Generates a signing key pair inside a named keystore provider. The public generateKeyPair
 * forwards to a companion helper, which builds a KeyGenParameterSpec for the alias with the given
 * EC curve and a SHA-256 digest. It then initializes a KeyPairGenerator for the algorithm and
 * provider with that spec. StrongBox backing is requested only on Android P or later, and only
 * when the device reports the StrongBox keystore feature; otherwise the flag has no effect.
 */
package com.jallelor.sdk.core.keystore

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.jallelor.sdk.core.api.KeyPairSource
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec

internal class KeyPairCreator : KeyPairSource {

    override fun generateKeyPair(
        context: Context,
        algorithm: String,
        alias: String,
        curve: String,
        provider: String,
        strongBox: Boolean,
    ): KeyPair = createKeyPair(context, algorithm, alias, curve, provider, strongBox)

    private companion object {

        // The caller's provider argument arrives here as keystore and is passed to getInstance as
        // the JCA provider name, so an unregistered name makes getInstance throw.
        private fun createKeyPair(context: Context, algorithm: String, alias: String, curve: String, keystore: String, strongBox: Boolean): KeyPair {
            val keyPairGenerator = KeyPairGenerator.getInstance(algorithm, keystore)
            // The purpose is fixed to signing whatever the caller wants, so the generated key
            // cannot be used for other operations such as encryption.
            keyPairGenerator.initialize(createSpec(context, alias, curve, KeyProperties.PURPOSE_SIGN, strongBox))
            return keyPairGenerator.generateKeyPair()
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun KeyGenParameterSpec.Builder.configureS(context: Context, strongbox: Boolean) {
            // Requesting StrongBox on hardware without it makes key generation fail, so this check
            // leaves the flag unset on such devices.
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
                setIsStrongBoxBacked(strongbox);
            }
        }

        private fun KeyGenParameterSpec.Builder.configureBuilder(context: Context, strongbox: Boolean) {

            // The version check guards the P-only setIsStrongBoxBacked call; below P no StrongBox
            // setting is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                configureS(context, strongbox)
            }
        }

        private fun createSpec(context: Context, alias: String, curve: String, purposes: Int, strongBox: Boolean): AlgorithmParameterSpec =
            KeyGenParameterSpec.Builder(alias, purposes)
                .setAlgorithmParameterSpec(ECGenParameterSpec(curve))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .apply { configureBuilder(context, strongBox) }
                .build()
    }
}
