package paging

/**
 * One page of a paged result, with enough to ask for the next one without knowing the total.
 */
interface Paged<T> {
    val pageIndex: Int
    val pageSize: Int
    val hasNext: Boolean
    val contents: List<T>

    /**
     * The number of elements on this page, at most pageSize.
     */
    val elementCount: Int
}
