package com.taldatix.measurementkit.viewmodel.style

/** Font weights of the common style. */
enum class CommonFontWeight {
    Regular,
    SemiBold,
    Bold,
}
