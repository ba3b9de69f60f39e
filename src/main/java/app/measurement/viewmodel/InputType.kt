package app.measurement.viewmodel

/**
 * The kind of text a text step takes; the input field picks its keyboard and lines from it.
 */
enum class InputType {
    TEXT,
    EMAIL_ADDRESS,
    PHONE,
    NUMBER,
    PERSON_NAME,
    PASSWORD,
    URI,
    POSTAL_CODE
}
