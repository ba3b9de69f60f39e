package app.shop

import com.taldatix.measurementapp.shop.ShopAdapter.ShopListItem

/**
 * Comparators selected by [mode]: 0 orders pairs by the sort key of their header item,
 * any other mode orders int arrays by their first element.
 */
class MultiKeyComparator(@JvmField val mode: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        return when (mode) {
            // compareValues puts null sort keys before non-null ones. Only the first component of
            // each pair is read.
            0 -> compareValues(
                ((first as Pair<*, *>).first as ShopListItem.HeaderItem).sortKey,
                ((second as Pair<*, *>).first as ShopListItem.HeaderItem).sortKey
            )
            else -> (first as IntArray)[0] - (second as IntArray)[0]
        }
    }
}
