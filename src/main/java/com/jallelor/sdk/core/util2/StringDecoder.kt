/*
 * Turns integer seeds, strings and string sets into strings by sending each call through one of
 * two dispatchers. Each dispatcher computes a step value from three integer arguments using
 * arithmetic and bitwise terms, then picks an operation from that value. Entry points pack their
 * inputs into an Any array and pass fixed key and token pairs. The dispatchers read array slots by
 * position, so each caller's array layout must match the branch its constants select. One branch
 * loads a class and method through ReflectionCache and lowercases the method's result; the other
 * branches format random or seed-derived integers as hex.
 */
package com.jallelor.sdk.core.util2

import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.jallelor.sdk.core.capture.ReflectionCache
import java.lang.reflect.Method
import java.util.Locale
import kotlin.random.Random

abstract class StringDecoder {
    class Decoder internal constructor() {
        companion object {

            // Selects the operation from the key, token and salt values.
            @JvmStatic
            fun invokeDecoder(_array: Array<Any>, _key: Int, _token: Int, _salt: Int): Any {
                // _keyOnly holds the bits set in _key but not in _token.
                val _keyOnly = (_key.inv() or _token).inv()
                // Int overflow in this sum wraps silently, and every step other than 1, 2 or 3
                // falls to the else branch, so changing a constant here or in a caller can reroute
                // a call without any error.
                val _step = (_key * 71) + (_token * -69) + (((_token or _salt).inv() or _keyOnly) * -140) + ((_key or _token or _salt).inv() * 70) + (((_key or _salt).inv() or ((_token.inv() or _key).inv() or _keyOnly)) * 70)
                return when (_step) {
                    1 -> {
                        val _index = (_array[0] as Number).toInt()
                        // The recursive call passes _index as the salt and puts 0 in a second
                        // slot, so a branch that reads array[1] still finds a value.
                        invokeDecoder(arrayOf(_index, 0), 1505525509, -1505525509, _index) as String
                    }
                    2 -> {
                        val _token = _array[0] as String
                        val _slop = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val _zero = TypedValue.complexToFloat(0)
                        val _time = SystemClock.currentThreadTimeMillis()
                        // Each if chain maps a runtime value to -1, 0 or 1 before offsetting it,
                        // so the loadClass arguments follow the thread clock and
                        // complexToFloat(0).
                        val _instance = (ReflectionCache.loadClass(
                            _slop,
                            (if (_zero > 0.0f) 1 else if (_zero == 0.0f) 0 else -1) + 458,
                            35 - (if (_time < -1L) -1 else if (_time == -1L) 0 else 1)
                        ) as Class<*>).getField("INSTANCE").get(null)
                        val _decoded = try {
                            // The Method is looked up once and stored under a fixed int key, so
                            // later calls skip loadClass.
                            var _method = ReflectionCache.cache.get(-1296197235)
                            if (_method == null) {
                                val _mode = View.MeasureSpec.getMode(0).toChar()
                                val _zero1 = TypedValue.complexToFloat(0)
                                _method = (ReflectionCache.loadClass(
                                    _mode,
                                    458 - (if (_zero1 > 0.0f) 1 else if (_zero1 == 0.0f) 0 else -1),
                                    TextUtils.lastIndexOf("", '0', 0) + 35
                                ) as Class<*>).getMethod("byte", String::class.java)
                                ReflectionCache.cache.put(-1296197235, _method)
                            }
                            (_method as Method).invoke(_instance, _token) as String
                        } catch (e: Throwable) {
                            // Unwrap the exception thrown by the reflected method
                            throw e.cause ?: e
                        }
                        // Locale.ROOT keeps the lowercasing the same on every device locale.
                        _decoded.lowercase(Locale.ROOT)
                    }
                    // nextInt(-20, -1) yields -20 to -2, and toHexString prints these negatives as
                    // two's complement, for example -2 gives fffffffe.
                    3 -> Integer.toHexString(Random.Default.nextInt(-20, -1))
                    else -> {
                        val _index = (_array[0] as Number).toInt()
                        val _depth = (_array[1] as Number).toInt()
                        // For example, index 3 and depth 0 give 60, which prints as 3c.
                        Integer.toHexString(_index * 20 + _depth)
                    }
                }
            }

            @JvmStatic
            fun decodePair(int: Int, int2: Int): String {
                return invokeDecoder(arrayOf(int, int2), 1505525509, -1505525509, int) as String
            }

            @JvmStatic
            fun decodeIndexed(seed: Int): String {
                return invokeDecoder(arrayOf(seed), -1897718721, 1897718722, seed) as String
            }

            @JvmStatic
            fun decodeString(s: String): String {
                return invokeDecoder(arrayOf(s), -281365827, 281365829, System.currentTimeMillis().toInt()) as String
            }

            @JvmStatic
            fun decodeConstant(): String {
                // The array is empty, so the selected branch must not index it, or it throws
                // ArrayIndexOutOfBoundsException.
                return invokeDecoder(arrayOf(), -2145484196, 2145484199, System.currentTimeMillis().toInt()) as String
            }
        }
    }

    companion object {
        @JvmField
        val instance: Decoder = Decoder()

        @JvmStatic
        fun decodeSet(input: Set<String>, seed: Int): Set<String> {
            @Suppress("UNCHECKED_CAST")
            return decodeRandomHex(arrayOf(input, seed), -1762814803, 1762814803, seed) as Set<String>
        }

        private fun decodeByte(seed: Int): String {
            return decodeRandomHex(arrayOf(seed), -565519826, 565519827, seed) as String
        }

        // Returns a random hex string, or the given set if it is not empty, depending on the key values.
        @JvmStatic
        fun decodeRandomHex(_array: Array<Any>, _key: Int, _token: Int, _salt: Int): Any {
            // _tokenOnly holds the bits of _token not in _key; _neither holds the bits set in
            // neither _key nor _salt.
            val _tokenOnly = (_token.inv() or _key).inv()
            val _neither = (_key or _salt).inv()
            val _step = (_key * 659) + (_token * -657) + (((_key.inv() or _token).inv() or _tokenOnly or _neither) * -658) + (_tokenOnly * 658) + ((_neither or _tokenOnly) * 658)
            if (_step != 1) {
                return nonEmptyOrRandom(_array)
            }
            // For example, seed 2 gives 40, so nextInt(23, 39) returns 23 to 38, printed as 17 to
            // 26. If _seed - 17 wraps past Int.MIN_VALUE, the lower bound exceeds the upper bound
            // and nextInt throws.
            val _seed = (_array[0] as Number).toInt() * 20
            return Integer.toHexString(Random.Default.nextInt(_seed - 17, _seed - 1))
        }

        private fun nonEmptyOrRandom(_array: Array<Any>): Any {
            val _input = _array[0] as Set<*>
            val _seed = (_array[1] as Number).toInt()
            if (_input.isNotEmpty()) {
                return _input
            }
            // The fallback passes a one-element array, so its key pair must lead to the step-1
            // branch; any other branch would read a missing second slot.
            return setOf(decodeRandomHex(arrayOf(_seed), -565519826, 565519827, _seed) as String)
        }
    }
}
