package com.taldatix.measurementkit.viewmodel.style

/** Font sizes of the common style, from the smallest to the largest. */
enum class CommonFontSize {
    XXS,
    XS,
    S,
    M,
    L,
    XL,
    XXL,
    XXXL,
}
