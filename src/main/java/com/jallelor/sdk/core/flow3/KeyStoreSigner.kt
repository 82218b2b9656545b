/*
 * Signs byte arrays with a keystore-backed ByteTransform created once per instance, and exposes
 * that transform's backend and public key. Property initializers run in declaration order: the
 * signer is built from the context and default helpers, then init copies its backend and store
 * into the fields behind getStore and getPublicKey. sign delegates straight to the transform.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context

import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.errors.WrappedException
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.keystore.HardwareKeyDetector
import com.jallelor.sdk.core.keystore.KeyPairCreator
import com.jallelor.sdk.core.keystore.SignerDefaults
import com.jallelor.sdk.core.keystore.SignerFactory
import com.jallelor.sdk.core.keystore2.ByteTransform
import com.jallelor.sdk.core.keystore2.SignerImpl
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.logTag

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class KeyStoreSigner(context: Context, dispatcher: CoroutineDispatcher = Dispatchers.Default) : BaseSession(dispatcher), Signer2 {
    private val keyStoreManager: KeyType
    override fun getStore(): KeyType = keyStoreManager
    private val appContext: Context = context

    private val publicKey: PublicKey

    override fun getPublicKey() = publicKey

    override fun sign(bytes: ByteArray): ByteArray {
        return signBytes(bytes)
    }

    private val context: Context
        get() = appContext

    private val signer: ByteTransform =
        try {
            SignerImpl(
                context,
                SignerFactory(),
                KeyPairCreator(),
                HardwareKeyDetector(),
                SignerDefaults(),
            )
        } catch (e: WrappedException) {
            e.printStackTrace()
            Logger.e(logTag(), "Key Store Manager unavailable: ${e.localizedMessage}")
            // Rethrowing aborts construction, so creating this class can throw WrappedException
            // and callers must handle it.
            throw e
        }

    /**
     * Must stay below the signer property; placed earlier, it would read signer before it is
     * assigned.
     */
    init {
        keyStoreManager = signer.backend
        publicKey = signer.store
    }

    private fun signBytes(bytes: ByteArray): ByteArray {
        return signer.transform(bytes)
    }
}
