/*
 * Classifies private keys as hardware- or software-backed by reading their key info from the
 * configured keystore provider, and runs a StrongBox-gated check at initialization. deriveFromKey
 * passes the key through isHardwareBacked to isInsideSecureHardware, where any exception counts as
 * not hardware-backed. initialize opens a CameraListener, checks StrongBox support, listener
 * support and the availability callback in that order, and closes the listener before returning.
 */
package com.jallelor.sdk.core.keystore

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.jallelor.sdk.core.camera.CameraListener
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.keystore2.checkSecureHardware
import com.jallelor.sdk.core.keystore2.getKeyInfo
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.provider2.KeyProvider
import com.jallelor.sdk.core.util.LogTag
import java.security.PrivateKey

class HardwareKeyDetector(private val providerName: String = "AndroidKeyStore") : KeyProvider {

    companion object {
        private fun isKeyStoreSupported(context: Context): Boolean {
            return hasStrongBox(context)
        }

        private fun hasStrongBox(context: Context): Boolean {
            // The StrongBox feature constant exists only from API 28 (P), so older devices report
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
            }
            return false
        }
    }

    override fun initialize(context: Context, isAvailable: () -> Boolean) {
        verifyKeystore(context, isAvailable)
    }

    /**
     * On devices with a StrongBox keystore, checks the CameraListener and the
     * availability callback before closing the listener.
     */
    private fun verifyKeystore(context: Context, isAvailable: () -> Boolean) {
        val cameraListener = CameraListener(context)
        if (!isKeyStoreSupported(context)) { cameraListener.close(); return }

        if (!cameraListener.isSupported()) { cameraListener.close(); return }
        // The callback runs only after both hardware checks pass.
        if (!isAvailable()) { cameraListener.close(); return }
        
        cameraListener.close()
    }

    override fun deriveFromKey(key: PrivateKey): KeyType {
        // A key whose info lookup throws is classed SOFTWARE.
        return if (isHardwareBacked(key)) {
            KeyType.HARDWARE
        } else {
            KeyType.SOFTWARE
        }
    }

    private fun isHardwareBacked(key: PrivateKey): Boolean {
        return isInsideSecureHardware(key)
    }

    private fun isInsideSecureHardware(key: PrivateKey?): Boolean {
        return try {
            // A null key throws here and is caught below, so it yields false.
            val keyInfo = getKeyInfo(key!!, providerName)
            checkSecureHardware(keyInfo)
        } catch (e: Exception) {
            Logger.log(LogTag.of(this), "Error retrieving key info")
            e.printStackTrace()
            false
        }
    }
}
