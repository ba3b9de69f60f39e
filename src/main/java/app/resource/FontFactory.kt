package app.resource

import com.taldatix.measurementkit.viewmodel.style.CommonFontWeight

/** Factory for creating fonts for a weight and size. */
interface FontFactory {
    fun createFont(weight: CommonFontWeight, size: Float): FontSpec
}
