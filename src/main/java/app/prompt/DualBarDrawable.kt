/*
 * Paints a band of topColor along the top edge of its bounds and a band of bottomColor along the
 * bottom edge, leaving the middle unpainted. A null color skips its band, and topHeight and
 * bottomHeight default to 0, so nothing is drawn until callers set them.
 */
package app.prompt

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class DualBarDrawable(
    val topColor: Int?,
    val bottomColor: Int?,
): Drawable() {
    val paint = Paint()
    var topHeight = 0
    var bottomHeight = 0

    override fun draw(canvas: Canvas) {
        val bounds = this.bounds
        
        if (topColor != null) {
            paint.color = topColor
            // With bounds top 0 and topHeight 24, the band covers rows 0 to 24 across the full
            // width.
            canvas.drawRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                (bounds.top + topHeight).toFloat(),
                paint,
            )
        }

        if (bottomColor != null) {
            paint.color = bottomColor
            canvas.drawRect(
                bounds.left.toFloat(),
                (bounds.bottom - bottomHeight).toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                paint,
            )
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.setColorFilter(colorFilter)
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
