package com.taldatix.measurementapp.settings

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet

/** Same as [StyleSheet.getColor]. */
internal fun StyleSheet.getColor(color: CommonColorKey): Int = color(color)
