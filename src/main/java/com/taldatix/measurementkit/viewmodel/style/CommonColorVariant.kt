package com.taldatix.measurementkit.viewmodel.style

/** Appearance of a colour: as is, or highlighted (one palette level towards the middle). */
enum class CommonColorVariant {
    Normal,
    Highlighted,
}
