package au.com.melmeren.application.model.geo

/**
 * The accuracy level of a fence.
 */
enum class Accuracy(private val accuracy: Int) {

    /**
     * Low accuracy.
     */
    Low(0),

    /**
     * High accuracy.
     */
    High(1)
}
