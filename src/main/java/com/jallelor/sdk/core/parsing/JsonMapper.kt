/*
 * Turns a possibly null JSONObject into a Holder: fromJson and dispatch both end in parseJson,
 * which fills a new holder through Holder.dispatch.
 */
package com.jallelor.sdk.core.parsing

import com.jallelor.sdk.core.provider.Payload
import com.jallelor.sdk.core.codec3.Holder
import org.json.JSONObject

object JsonMapper {

    private fun parseJson(os: Array<Any?>): Any? {
        // Only the first element is read; a non-JSONObject value there throws ClassCastException.
        val json = os[0] as JSONObject?
        val holder = Holder()
        // Null input returns the new Holder without calling Holder.dispatch.
        if (json == null) return holder
        Holder.dispatch(arrayOf(holder, json), -1865948740, 1865948744, System.identityHashCode(holder))
        return holder
    }

    @JvmStatic
    fun fromJson(json: JSONObject?): Payload = dispatch(
        arrayOf(json),
        769538222,
        -769538222,
        System.currentTimeMillis().toInt(),
    ) as Payload

    @JvmStatic
    fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? = parseJson(os)
}
