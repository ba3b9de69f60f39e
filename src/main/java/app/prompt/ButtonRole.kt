package app.prompt

/** The role of a dialog button, which sets how it looks. */
enum class ButtonRole {
    Default,
    Destructive,
    Positive,
    Cancel,
}
