package com.taldatix.measurementkit.viewmodel.style

/** Semantic dimensions of the common style; the StyleResolver maps each onto the size scale. */
enum class CommonDimensionKey {
    SmallMargin,
    MediumMargin,
    LargeMargin,
    SmallSpacing,
    MediumSpacing,
    LargeSpacing,
    CommonSpacing,
    CommonMargin,
    ButtonHeight,
    ButtonRadius,
    ButtonWidth,
    BorderWidth,
    ShadowRadius,
    CellHeight,
    HeaderHeight,
}
