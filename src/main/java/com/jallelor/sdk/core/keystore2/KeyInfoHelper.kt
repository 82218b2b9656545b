/*
 * Reads Keystore metadata for a private key and reports whether the key lives in secure hardware.
 * Callers get a KeyInfo from getKeyInfo, then pass it to checkSecureHardware, which chooses its
 * check by the running API level.
 */
@file:JvmName("KeyInfoHelper")

package com.jallelor.sdk.core.keystore2

import android.os.Build
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.InvalidKeySpecException

@Throws(InvalidKeySpecException::class)
fun getKeyInfo(key: PrivateKey, provider:String): KeyInfo {
    val factory = KeyFactory.getInstance(key.algorithm, provider)
    // Requesting a KeyInfo spec throws InvalidKeySpecException if the provider cannot describe
    // this key that way.
    return factory.getKeySpec(key, KeyInfo::class.java)
}

@RequiresApi(Build.VERSION_CODES.S)
private fun isSecurityLevelSafe(info: KeyInfo): Boolean {
    // Only the trusted-environment and StrongBox levels give true; any other level gives false.
    return info.securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT
            || info.securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX
}

// Before Android 12 only the deprecated hardware flag is available; from then on the security level is checked.
@Throws(InvalidKeySpecException::class)
fun checkSecureHardware(info: KeyInfo): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        @Suppress("DEPRECATION")
        info.isInsideSecureHardware
    } else {
        isSecurityLevelSafe(info)
    }
}
