/*
 * Draws a filled circle in the leading margin of the first line of a span and indents every line
 * it covers by 2 × radius + gap pixels. The paint is borrowed from text drawing, so its style and
 * color are restored after the circle is drawn.
 */
package app.lifecycle.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Custom bullet point span that draws a filled circle.
 * @param radius The radius of the bullet point circle
 * @param gap The gap between the bullet and the text
 */
class CircleBulletSpan(
    val radius: Int,
    val gap: Int
) : LeadingMarginSpan {

    val fillColor: Int = Color.TRANSPARENT
    /**
     * Circle of the given radius centred at the origin, built on the first hardware-accelerated
     * draw and reused, with the canvas translated to each bullet position.
     */
    var path: Path? = null

    /**
     * Draws the bullet point on the line where the span starts
     */
    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        margin: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as Spanned
        // Only the line where the span begins gets a circle; wrapped lines of the same span get
        // just the indent.
        if (spanned.getSpanStart(this) == start) {
            val style = paint.style
            val oldColor = paint.color
            paint.style = Paint.Style.FILL
            if (fillColor != Color.TRANSPARENT) {
                paint.color = fillColor
            }
            val y = if (layout != null) {
                val line = layout.getLineForOffset(start)
                // With a layout, the centre sits two radii above the line's baseline; radius 3
                // puts it 6px above. Without one, it is the line's vertical middle.
                layout.getLineBaseline(line) - radius * 2f
            } else {
                (top + bottom) / 2f
            }
            // dir is +1 left-to-right and -1 right-to-left, so the centre lies one radius inside
            // the margin; margin 0, radius 3, left-to-right gives x = 3.
            val xCenter = margin.toFloat() + dir * radius

            if (canvas.isHardwareAccelerated) {
                if (path == null) {
                    path = Path().apply {
                        addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW)
                    }
                }
                canvas.save()
                canvas.translate(xCenter, y)
                canvas.drawPath(path!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(xCenter, y, radius.toFloat(), paint)
            }
            paint.style = style
            paint.color = oldColor
        }
    }

    /**
     * Radius 3px and gap 8px reserve 14px.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * radius + gap
}
