package app.navigation.args

import com.taldatix.measurementapp.common.R

/**
 * Attribute sets that custom views read from their layout attributes, in the index order their
 * readers use.
 */
object StyleableAttributes {
    /** text, hint, type, error and prefix of a CommonInput, at indices 0 to 4. */
    @JvmField
    val CommonInput: IntArray = R.styleable.CommonInput
}
