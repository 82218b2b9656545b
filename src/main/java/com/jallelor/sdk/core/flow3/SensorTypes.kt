/*
 * Holds a set of integer sensor types with data-class equality.
 */
package com.jallelor.sdk.core.flow3

data class SensorTypes(val types: Set<Int>)
