package app.cache

/**
 * Rows shown by position: [names] gives the name of each row and [getItem] the item it shows.
 */
interface ProfileRefreshCallback {
    /** The row names, by position. */
    val names: List<String>

    /** The item of the row at [position]. */
    fun getItem(position: Int): Item

    /** What a row shows. */
    interface Item {
        val title: String
    }
}
