package com.jallelor.sdk.core.connection

/** The stages of a session's connection to the streaming server, for which metrics are reported. */
enum class ConnectionState { Connected, Streaming, Streamed, Canceled, Error }
