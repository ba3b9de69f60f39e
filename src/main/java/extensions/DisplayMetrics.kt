package extensions

import android.util.DisplayMetrics
import androidx.fragment.app.Fragment

/** The display metrics of the fragment's resources (its screen size and density). */
val Fragment.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/** Pixels per dp on the fragment's screen, e.g. 3.0 at 480 dpi. */
val Fragment.screenDensity: Float
    get() = resources.displayMetrics.density
