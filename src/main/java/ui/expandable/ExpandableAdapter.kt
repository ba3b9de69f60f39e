/*
 * Shows Expandable items in a RecyclerView, each one as an ExpandableItemView. Binding copies the
 * title, content and icon key from the item's data. It adds an expand control, carrying the
 * current state and calling onClick with the item, only when the data is expandable. The diff
 * callback treats items with the same data identifier as one row and rebinds that row when the
 * Expandable values differ, so a new list with isExpanded toggled updates the row in place.
 */
package ui.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ExpandableItemView
import com.taldatix.measurementapp.playbook.PlaybookFragment

class ExpandableAdapter(internal val onClick: (Expandable<*>) -> Unit)
    : ListAdapter<Expandable<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    internal inner class ViewHolder(val view: ExpandableItemView) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val item = getItem(position)
        /**
         * data must be non-null here; an item without data throws during binding.
         */
        val data: ExpandableItemView.ExpandableItemData = item.data!!.run {
            ExpandableItemView.ExpandableItemData(
                title,
                content,
                iconKey,
                if (this.isExpandable) {
                    ExpandableItemView.Expandable(
                        item.isExpanded,
                        { onClick(item) }
                    )
                } else null
            )
        }
        holder.view.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ExpandableItemView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Expandable<*>>() {
            override fun areItemsTheSame(oldItem: Expandable<*>, newItem: Expandable<*>): Boolean {
                // Both items must carry data, because identifiers are read with a non-null
                // assertion.
                return oldItem.data!!.identifier == newItem.data!!.identifier
            }
            override fun areContentsTheSame(oldItem: Expandable<*>, newItem: Expandable<*>): Boolean = oldItem == newItem
        }
    }
}
