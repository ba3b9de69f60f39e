package app.callback

/**
 * Told of a page of a web view that failed to load.
 */
interface AnswerCombiner {
    /**
     * The page at [url] failed with [errorCode] (null when there is none) and [description].
     */
    fun onAction(url: String, errorCode: Int?, description: String)
}
