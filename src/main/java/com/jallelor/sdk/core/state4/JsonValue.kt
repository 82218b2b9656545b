package com.jallelor.sdk.core.state4

import org.json.JSONObject

/** A JSON object value. */
class JsonValue(val json: JSONObject) : Value
