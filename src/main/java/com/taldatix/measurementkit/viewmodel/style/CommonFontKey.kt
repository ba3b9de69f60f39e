package com.taldatix.measurementkit.viewmodel.style

/**
 * Text styles of the common style; the StyleResolver turns each into a weight and a size.
 */
enum class CommonFontKey {
    HeaderExtraExtraLarge,
    HeaderExtraLarge,
    HeaderLarge,
    HeaderMedium,
    HeaderSmall,
    HeaderExtraSmall,
    HeaderExtraExtraSmall,
    BodyExtraLarge,
    BodyLarge,
    BodyMedium,
    BodySmall,
    TitleLarge,
    TitleMedium,
    TitleSmall,
    LabelLarge,
    LabelMedium,
    LabelSmall,
    ButtonLarge,
    Button,
}
