/*
 * Holds a required Int and an optional Int; equality, hashing and text all come from both values,
 * so equal pairs match as map keys.
 */
package com.jallelor.sdk.core.events

class SwitchState(private val newValue: Int, private val doValue: Int?) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is SwitchState) {
			return false
		}
		if (newValue != other.newValue) {
			return false
		}
		if (doValue != other.doValue) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		val result = newValue.hashCode() * 31
		// A null doValue adds 0, so new=2, do=null hashes to 62.
		return result + (doValue?.hashCode() ?: 0)
	}

	override fun toString(): String {
		return "switch(new=$newValue, do=$doValue)"
	}

	fun getNewValue(): Int {
		return newValue
	}

	fun getDoValue(): Int? {
		return doValue
	}
}
