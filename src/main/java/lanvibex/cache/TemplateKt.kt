/*
 * String helpers for templates: underscore names to PascalCase, position-keyed argument maps, and
 * placeholder expansion. substitute walks the template once, buffering literal text in language
 * and a placeholder name in argumentName. The local flush writes whichever buffer is pending into
 * out and resets both buffers and the placeholder flags, so it runs before each new placeholder
 * starts and once at the end. With supportLUE, \L, \U and \E set a case mode that applies to later
 * literal chars and to substituted values.
 */
package lanvibex.cache

/**
 * Drops underscores and uppercases the first char at the start or after an underscore, lowercasing
 * the rest: "foo_BAR" gives "FooBar".
 */
fun String.toPascalCase(): StringBuilder {
    val result = StringBuilder(this.length)
    var newWord = true
    for (c in this) {
        if (c == '_') {
            newWord = true
        } else {
            result.append(if (newWord) c.uppercaseChar() else c.lowercaseChar())
            newWord = false
        }
    }
    return result
}

@Suppress("FunctionName")
internal fun indexedArgs(start: Int, values: List<String>): Map<String, String> {
    // Keys are positions shifted by start: start 1 with ["a", "b"] gives {"1"="a", "2"="b"}.
    return values.mapIndexed { index, value -> ((index + start).toString() to value) }.toMap()
}

internal fun String.substitute(
    arguments: Map<String, String>,
    failOnUnresolved: Boolean,
    placeholderChar: Char,
    supportLUE: Boolean
): String {
    val out = StringBuilder()
    var inPlaceholder = false
    var inArgument = false
    var argumentName = StringBuilder()
    var language = StringBuilder()
    var languageCase = Case.None
    var i = 0

    fun flush() {
        try {
            // An open placeholder, or no pending text, means the name is resolved. An unknown name
            // throws when failOnUnresolved is set and otherwise yields an empty string.
            if (inPlaceholder || language.isEmpty()) {
                if (argumentName.isEmpty()) return
                val key = argumentName.toString()
                var value = arguments[key]
                if (value == null) {
                    if (failOnUnresolved) {
                        throw IllegalArgumentException("Could not resolve argument: $key. Failed string: '$this', arguments: $arguments")
                    }
                    value = ""
                }
                value = when (languageCase) {
                    Case.Uppercase -> value.uppercase()
                    Case.Lowercase -> value.lowercase()
                    Case.None -> value
                }
                out.append(value)
            } else {
                out.append(language)
            }
        } finally {
            // Runs even on the early return or the throw, so buffered state never carries into the
            // next segment.
            argumentName.clear()
            language.clear()
            inPlaceholder = false
            inArgument = false
        }
    }

    while (i < this.length) {
        var isEscapeSequence = false
        var c = this[i++]

        if (c == '\\') {
            if (supportLUE) {
                when (getOrNull(i)) {
                    'E' -> {
                        languageCase = Case.None; i++; continue
                    }
                    'L' -> {
                        languageCase = Case.Lowercase; i++; continue
                    }
                    'U' -> {
                        languageCase = Case.Uppercase; i++; continue
                    }
                }
            }
            // A backslash escapes the next char, unless it is itself the placeholder char
            isEscapeSequence = c != placeholderChar || getOrNull(i) == '\\'
            if (isEscapeSequence) {
                // A trailing lone backslash ends the scan and is dropped.
                c = getOrNull(i++) ?: break
            }
        }

        if (inPlaceholder) {
            when {
                c == '{' && !isEscapeSequence && !inArgument -> { // argument
                    inArgument = true; continue
                }
                c == '}' && !isEscapeSequence && inArgument -> {
                    flush()
                    c = this.getOrNull(i++) ?: break
                }
                // Unbraced names are digits only, so the first other char closes the placeholder
                // and is then kept as literal text: "$12a" with {"12"="x"} gives "xa".
                c !in '0'..'9' && inArgument.not() && !isEscapeSequence -> {
                    flush()
                    // same char processed out of the if()
                }
                else -> {
                    argumentName.append(c)
                    continue
                }
            }
        } else if (c == placeholderChar && isEscapeSequence.not()) {
            // Pending literal text is written first so output order matches the template.
            flush()
            inPlaceholder = true
            argumentName.clear()
        }

        if (!inPlaceholder) {
            when (languageCase) {
                Case.Uppercase -> language.append(c.uppercaseChar())
                Case.Lowercase -> language.append(c.lowercaseChar())
                Case.None -> language.append(c)
            }
        }
    }

    flush()
    return out.toString()
}
