package com.taldatix.measurementkit.viewmodel.style

import app.theme.palette.ColorBase

/** Hue families of the Jagger palette. */
enum class JaggerPaletteColorCategory : ColorBase {
    Teal,
    Blue,
    Amber,
    Gray,
    DarkViolet,
    Red,
    Orange,
    Gold,
    Silver,
    Bronze,
    White,
    BlackClear,
    WhiteClear,
}
