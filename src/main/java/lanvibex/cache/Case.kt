package lanvibex.cache

/**
 * Letter case applied to substituted text: set by the \U, \L and \E markers of a template.
 */
internal enum class Case {
    None,
    Uppercase,
    Lowercase;
}
