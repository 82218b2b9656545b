package com.jallelor.sdk.core.codec

import com.jallelor.sdk.core.capture.ReflectionCache
import com.jallelor.sdk.core.session2.CryptoException
import com.jallelor.sdk.core.util.ByteCipher
import com.jallelor.sdk.core.util.ByteCodec
import java.lang.reflect.Method

class ChunkBuffer : PayloadCodec {
    private val chunks: MutableList<ByteArray> = mutableListOf()
    private var checksum: Long = 0L

    override var timeout: Long
        get() = readChecksum()
        set(value) { checksum = value }

    private fun storeChunk(bytes: ByteArray) {
        val transformed = appendChunk(bytes)
        chunks.add(transformed)
    }

    @Throws(CryptoException::class)
    override fun transform(bytes: ByteArray, flag: Boolean, modeName: String): ByteArray {
        // The chunk is stored before the flag check, so every call's chunk joins later combines,
        // even when flag is false.
        storeChunk(bytes)
        if (!flag) return bytes
        val data = ByteCipher.combine(modeName.toByteArray(), chunks)
        val result = transformChunk(data)
        val output = try {
            // The "for" method is resolved once by reflection and cached under a fixed key.
            var method = ReflectionCache.methods[-577234463]
            if (method == null) {
                method = (ReflectionCache.loadClass(0.toChar(), 342, 36) as Class<*>)
                    .getMethod("for", ByteArray::class.java, ByteArray::class.java, String::class.java)
                ReflectionCache.methods[-577234463] = method
            }
            (method as Method).invoke(null, bytes, result, modeName)
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the target; rethrowing the cause lets callers
            // see the original error, such as a CryptoException.
            throw e.cause ?: e
        }
        return output as ByteArray
    }

    @Throws(CryptoException::class)
    private fun transformChunk(bytes: ByteArray): ByteArray =
        try {
            // Any decode failure surfaces as CryptoException.
            ByteCodec.decode(bytes)
        } catch (e: Exception) {
            throw CryptoException(e)
        }

    @Throws(CryptoException::class)
    private fun appendChunk(bytes: ByteArray): ByteArray = transformChunk(bytes)

    private fun readChecksum(): Long {
        return checksum
    }
}
