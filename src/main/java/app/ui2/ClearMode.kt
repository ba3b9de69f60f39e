package app.ui2

/** Whether a text field offers a button that clears its text. */
enum class ClearMode {
    /** No clear button. */
    None,

    /** A clear button at the end of the field. */
    Button,
}

/** Same as [ClearMode]. */
typealias FileType = ClearMode
