package app.lifecycle.util

import android.content.res.Resources
import android.util.DisplayMetrics
import kotlin.math.roundToInt

fun getDisplayMetrics2() = Resources.getSystem().displayMetrics

/**
 * For example, 420 dpi gives a factor of 2.625.
 */
fun getDensity() = getDisplayMetrics2().densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT

fun Int.dpToPx(): Int = (this * getDensity()).roundToInt()

/**
 * For example, 1080 px / 2.625 ≈ 411.4 dp.
 */
val getScreenWidthDp get() = getDisplayMetrics2().widthPixels / getDensity()

/** Same as [Int.dpToPx] for [dp]. */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/** Same as [dpToPx]: this many dp in pixels. */
val Int.dpToPx: Int get() = dpToPx()
