package dialog

/** How an action sheet row looks. */
enum class ActionSheetStyle {
    Default,
    Destructive,
    Cancel,
    Positive,
}
