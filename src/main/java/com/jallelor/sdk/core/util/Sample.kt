/*
 * Holds three scale values and a level as an immutable value object, with a default factory and
 * field-by-field equality. equals and hashCode read the same four fields, so equal instances hash
 * alike.
 */
package com.jallelor.sdk.core.util

class Sample(
    val scaleX: Double,
    val scaleY: Double,
    val scaleZ: Double,
    val level: Int
) {
    companion object Factory{
        fun createDefault(): Sample {
            // Every scale defaults to 20.0 and the level to 0.
            return Sample(20.0, 20.0, 20.0, 0)
        }
    }

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is Sample -> false
            else -> fieldsEqual(other)
        }

    // equals() compares the boxed values, so NaN matches NaN and 0.0 differs from -0.0
    private fun fieldsEqual(other: Sample): Boolean {
        return scaleX.equals(other.scaleX)
                && scaleY.equals(other.scaleY)
                && scaleZ.equals(other.scaleZ)
                && level == other.level
    }

    override fun hashCode(): Int {
        var result = scaleX.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field, so swapped
        // values give different hashes.
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + scaleZ.hashCode()
        result = 31 * result + level
        return result
    }

    override fun toString(): String {
        return "goto(for=$scaleX, do=$scaleY, if=$scaleZ, int=$level)"
    }
}
