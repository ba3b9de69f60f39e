package app.api2

/** The text of [key] with [arguments] put in its placeholders ($1, $2, ...). */
fun Localizer.localizeAndFormat(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

/** The text of [key], in the user's language. */
fun Localizer.formatLocalized(key: LocalizedString): String = format(key)
