package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels between consecutive items of a list; the first item gets no space before
 * it, so the list's own padding decides the outer edges.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view being removed has no position; it keeps no offset.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.setEmpty()
            return
        }
        val vertical = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
            ?.orientation != RecyclerView.HORIZONTAL
        if (vertical) outRect.set(0, spacing, 0, 0) else outRect.set(spacing, 0, 0, 0)
    }
}
