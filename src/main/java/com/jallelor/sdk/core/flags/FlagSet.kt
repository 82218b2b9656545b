/*
 * Holds three immutable boolean flags with value semantics: equality compares all three fields,
 * and the hash combines them in a fixed order, so equal instances always hash alike.
 */
package com.jallelor.sdk.core.flags

internal class FlagSet (
    private val forFlag: Boolean = false,
    private val doFlag: Boolean = false,
    private val ifFlag: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        return compareFlags(other)
    }

    override fun hashCode(): Int {
        // Each flag contributes 1 when set and 0 otherwise
        var result = if (forFlag) 1 else 0
        // Multiplying by 31 keeps each flag's position significant: forFlag alone hashes to 961,
        // doFlag alone to 31, and ifFlag alone to 1.
        result = 31 * result + (if (doFlag) 1 else 0)
        result = 31 * result + (if (ifFlag) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "for(int=$forFlag, do=$doFlag, if=$ifFlag)"
    }

    val isForFlag: Boolean
        get() = getForFlag()

    val isDoFlag: Boolean
        get() = doFlag

    val isIfFlag: Boolean
        get() = ifFlag

    private fun getForFlag(): Boolean {
        return forFlag
    }

    private fun compareFlags(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other type is unequal, and since FlagSet is final, no subclass can break
        // symmetry.
        if (other !is FlagSet) return false
        if (forFlag != other.forFlag) return false
        if (doFlag != other.doFlag) return false
        if (ifFlag != other.ifFlag) return false
        return true
    }

}
