/*
 * Scales a drawable to fill an image view's width once the view has been laid out, then shifts it
 * down by two thirds of the leftover height using an image matrix.
 */
package app.lifecycle.util

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class FitWidthLayoutListener(val drawable: Drawable, val imageView: AppCompatImageView) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first, so the matrix is built only once, from the first layout's size.
        v.removeOnLayoutChangeListener(this)

        val matrix = Matrix()

        val bitmapWidth = drawable.intrinsicWidth
        val bitmapHeight = drawable.intrinsicHeight

        val viewWidth = imageView.width
        val viewHeight = imageView.height

        val widthScale = viewWidth.toFloat() / bitmapWidth

        matrix.setScale(widthScale, widthScale)
        // Example: view 300x600 with drawable 100x100 gives scale 3, scaled height 300 and offset
        // (600-300)*2/3 = 200; a drawable taller than the view gets a negative offset.
        matrix.postTranslate(
            0f,
            ((viewHeight - bitmapHeight * widthScale) * (2f / 3))
        )
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = matrix
        imageView.setImageDrawable(drawable)
    }

}
