package format

/**
 * How much of a date or a time to show, as java.text.DateFormat's styles; None leaves that part
 * out.
 */
enum class DateStyle {
    None,
    Short,
    Medium,
    Long,
    Full;
}
