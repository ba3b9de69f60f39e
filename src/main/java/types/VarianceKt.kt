package types

import kotlin.reflect.jvm.internal.impl.types.Variance as DescriptorVariance

/**
 * Exhaustive when: adding a DescriptorVariance constant stops this from compiling until mapped.
 */
fun DescriptorVariance.toVariance(): Variance {
        return when (this) {
            DescriptorVariance.INVARIANT -> Variance.INV
            DescriptorVariance.IN_VARIANCE -> Variance.IN
            DescriptorVariance.OUT_VARIANCE -> Variance.OUT
        }
    }
