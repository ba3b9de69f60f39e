package com.taldatix.measurementkit.viewmodel.style

/** The steps of the common dimension scale, from the smallest to the largest. */
enum class CommonDimensionSize {
    XXXXS,
    XXXS,
    XXS,
    XS,
    S,
    M,
    ML,
    L,
    XL,
    XXL,
    XXXL,
    XXXXL,
}
