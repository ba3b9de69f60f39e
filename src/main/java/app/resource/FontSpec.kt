package app.resource

import android.graphics.Typeface

/** Immutable font descriptor holding a typeface and its size. */
class FontSpec(
    val typeface: Typeface,
    val size: Float,
)
