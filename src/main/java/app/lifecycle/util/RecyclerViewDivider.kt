/*
 * Adds a divider between list items, oriented like the given layout manager and drawn with a fixed
 * drawable.
 */
package app.lifecycle.util

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.addDivider(layoutManager: LinearLayoutManager) {
    val dividerDecoration = DividerItemDecoration(context, layoutManager.orientation)
    // A missing drawable throws instead of leaving the divider without one.
    dividerDecoration.setDrawable(
        context.getDrawable(R.drawable.split_cell_horizontal)
            ?: throw IllegalStateException("Could not find drawable")
    )

    addItemDecoration(dividerDecoration)
}
