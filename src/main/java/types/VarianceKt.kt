package types

import N9.D0_2

/**
 * Exhaustive when: adding a D0_2 constant stops this from compiling until mapped.
 */
fun D0_2.toVariance(): Variance {
        return when (this) {
            D0_2.INVARIANT -> Variance.INV
            D0_2.IN_VARIANCE -> Variance.IN
            D0_2.OUT_VARIANCE -> Variance.OUT
        }
    }
