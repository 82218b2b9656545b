/*
 * Implements CameraInfo by exposing a device assurance payload: a session token signed with the
 * signer's key, the Base64 public key and signature, host aliases, a tablet flag, readiness and
 * sensor-derived capabilities. The public key bytes, the signature and the tablet flag are fixed
 * at construction. Aliases, required modes, sensor flags and readiness are recomputed from their
 * sources on every call. The key and signature text come back null when the key store is
 * UNSUPPORTED or Base64 encoding throws.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.display.CameraDevice
import com.jallelor.sdk.core.capabilities.DeviceCapability
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.DeviceInfo
import com.jallelor.sdk.core.codec3.HostResolver
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.errors.WrappedException
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.AppHelper
import com.jallelor.sdk.core.util.LogTag
import kotlinx.coroutines.flow.StateFlow

internal class DeviceAssurance(context: Context,
                               private val authTokenVersion: String,
                               private val settings: JalleLor.Options,
                               private val cameras: CameraDevice,
                               private val keyStateFlow: StateFlow<SensorTypes>,
                               private val readyFlow: StateFlow<Boolean>,
                               private val signer: Signer2,
                               private val deviceInfo: DeviceInfo
                                ) : CameraInfo {

    /**
     * This is read before the signature below, so both come from the signer's state at
     * construction.
     */
    private val publicKeyDer = signer.publicKey.der
    // The token is signed once, at construction
    private val signature: ByteArray = signer.sign(getToken().toByteArray())

    private fun getSessionId() = authTokenVersion
    /**
     * Null means no key info is sent; a WrappedException is logged, not rethrown.
     */
    private fun getPublicKeyText() : String? =
        if (signer.store != KeyType.UNSUPPORTED)
            try {
                AppHelper.toBase64(publicKeyDer)
            } catch (e: WrappedException) {
                e.printStackTrace()
                Logger.log(LogTag.of(this), "Failed to add device assurance info:" + e.message)
                null
            }
        else null

    private fun getSignatureText() : String? =
        if (signer.store != KeyType.UNSUPPORTED)
            try {
                AppHelper.toBase64(signature)
            } catch (e: WrappedException) {
                e.printStackTrace()
                Logger.log(LogTag.of(this), "Failed to add device assurance info:" + e.message)
                null
            }
        else null

    /**
     * Because this is a getter, the aliases are resolved from cameras again on each call.
     */
    private val hostNames: Array<String> get() = HostResolver.hostNames(cameras)
    private val isTabletDevice: Boolean = context.getResources().getBoolean(R.bool.jallelor__is_tablet)
    private val assuranceModes: Array<DeviceCapability> get() = getRequiredModes()

    // Liveness is also required when sensor type 1 or 10 is present
    private fun getRequiredModes(): Array<DeviceCapability> {
        // This reads the latest sensor state on each call; for types {10, 4} it gives
        // GENUINE_PRESENCE and LIVENESS.
        return if (keyStateFlow.value.types.contains(1) || keyStateFlow.value.types.contains(10))
            arrayOf(DeviceCapability.GENUINE_PRESENCE, DeviceCapability.LIVENESS)
        else arrayOf(DeviceCapability.GENUINE_PRESENCE)
    }

    // One flag per checked sensor type: 1 if present, else 0
    private val sensorFlags: IntArray get() = intArrayOf(
        if (keyStateFlow.value.types.contains(1)) 1 else 0,
        if (keyStateFlow.value.types.contains(10)) 1 else 0,
        if (keyStateFlow.value.types.contains(4)) 1 else 0,
        if (keyStateFlow.value.types.contains(9)) 1 else 0,
        if (keyStateFlow.value.types.contains(11)) 1 else 0
    )

    // CameraInfo
    override fun isTablet(): Boolean = isTabletDevice

    /**
     * This is a snapshot of the ready flow at call time; it neither waits for nor observes
     * changes.
     */
    override fun isActive(): Boolean? = readyFlow.value

    override fun getPublicKey() = getPublicKeyText()

    override fun getSettings() = settings

    /**
     * The ordinal follows KeyType's declaration order, so reordering that enum changes this value.
     */
    override fun getKeyTypeIndex() = signer.store.ordinal

    override fun getAliases() = hostNames

    override fun getRequiredFeatures() = assuranceModes

    override fun getFeatureFlags() = sensorFlags

    /**
     * This same string was signed at construction, so changing getSessionId also changes what
     * getSignature covers.
     */
    override fun getToken() = getSessionId()

    override fun getDeviceInfo() = deviceInfo

    /**
     * This encodes the signature computed once at construction; repeated calls do not re-sign.
     */
    override fun getSignature() = getSignatureText()
}
