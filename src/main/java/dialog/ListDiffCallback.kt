package dialog

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two lists with the given checks: [areItemsTheSame] tells whether two entries stand for the
 * same item, and [areContentsTheSame] whether such a pair also shows the same content.
 */
class ListDiffCallback<T>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
    private val areItemsTheSame: (T, T) -> Boolean,
    private val areContentsTheSame: (T, T) -> Boolean,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
}
