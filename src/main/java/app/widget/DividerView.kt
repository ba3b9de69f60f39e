package app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A thin separator line, drawn with the theme's list divider.
 */
class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    init {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        try {
            background = attributes.getDrawable(0)
        } finally {
            attributes.recycle()
        }
    }
}
