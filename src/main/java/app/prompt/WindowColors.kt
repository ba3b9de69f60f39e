package app.prompt

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Sets the navbar and status bar color of this [Window] for edge-to-edge layouts.
 *
 * @param topColor The color for the top half of the window (status bar area).
 * @param bottomColor The color for the bottom half of the window (navigation bar area).
 */
fun Window.setStatusBarColor(topColor: Int?, bottomColor: Int?) {
    val dualBarDrawable = DualBarDrawable(topColor, bottomColor)
    // Replaces any existing decor background with the two-colour drawable.
    decorView.background = dualBarDrawable

    val decorView = this.decorView
    // Replaces any earlier listener on decorView. Insets are returned unconsumed so child views
    // still receive them. The bar heights update on every dispatch.
    ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
        dualBarDrawable.topHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        dualBarDrawable.bottomHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        insets
    }
}
