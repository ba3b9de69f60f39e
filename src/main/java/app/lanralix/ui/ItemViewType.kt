package app.lanralix.ui

/** The kinds of rows of the measurement info pages: the score and status, and the help text. */
enum class ItemViewType {
    SCORE,
    INFO,
}
