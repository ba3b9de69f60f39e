/*
 * Filter that ignores the typed constraint and reports every item. publishResults does nothing, so
 * the adapter's list never changes.
 */
package app.devmenu

import android.widget.Filter

class ItemFilter(val items: List<Any>) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        return FilterResults().apply {
            values = items
            count = items.size
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // do nothing
    }
}
