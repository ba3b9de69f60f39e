package org.lanvibex.model.core

import kotlinx.serialization.Serializable

/** A comparison of two values. */

@Serializable
public enum class ComparisonResult {

    /** Left < Right */
    Less,

    /** Left <= Right */
    LessOrEqual,

    /** Left = Right */
    Equal,

    /** Left >= Right */
    GreaterOrEqual,

    /** Left > Right */
    Greater;

    /**
     * Returns `true` if the result of a binary comparison function
     * are consistent with this comparison.
     * @param result the result of a binary comparison; less than, equal to, or greater than 0
     */
    public fun isSatisfied(result: Int): Boolean = when (this) {
        // Only the sign of result matters: -7 satisfies Less and LessOrEqual, and 0 satisfies
        // LessOrEqual, Equal and GreaterOrEqual.
        Less -> result < 0
        LessOrEqual -> result <= 0
        Equal -> result == 0
        GreaterOrEqual -> result >= 0
        Greater -> result > 0
    }


    public companion object {
        /** Log text of a comparison (read by the Java message tables). */
        @JvmStatic
        public fun backgroundStateMessage(): String = "Comparing values"
    }
}
