package app.io

/**
 * Joins directory and file path parts, normalizing duplicate separators at the boundary.
 *
 * Post:
 * - Returns [base] and [other] joined by exactly one separator.
 */
public fun join(base: String, other: String): String {
    val separator = FileUtils.separator
    var from = base.length

    // Strips every trailing separator from base, so "a//" becomes "a".
    while (from - separator.length >= 0 && base.substring(from - separator.length, from) == separator) {
        from -= separator.length
    }

    var to = 0
    // Skips every leading separator of other; with "/", join("a//", "/b") is "a/b".
    while (to + separator.length <= other.length && other.substring(to, to + separator.length) == separator) {
        to += separator.length
    }

    return buildString(base.length + other.length + 1) {
        // An empty or all-separator base leaves only the separator, so join("/", "b") is "/b".
        append(if (from < base.length) base.substring(0, from) else base)
        append(separator)
        append(if (to > 0) other.substring(to, other.length) else other)
    }
}

/**
 * Returns the base name from a string path.
 *
 * Pre:
 * - [verbose] is true when extension should be kept.
 *
 * Post:
 * - Returns the part after the last separator, cut at the first "." unless [verbose] is true.
 */
public fun baseName(path: String, verbose: Boolean): String {
    val separator = FileUtils.separator
    var name = path
    // Everything up to the last separator is dropped: with "/", "a/b/c.txt" gives "c".
    val sep = name.lastIndexOf(separator)
    if (sep >= 0) {
        name = name.substring(sep + separator.length)
    }
    // Cut at the first dot, so "x.tar.gz" gives "x"; verbose keeps "x.tar.gz".
    val dot = if (verbose) -1 else name.indexOf(".")
    if (dot >= 0) {
        name = name.substring(0, dot)
    }
    return name
}

/**
 * Computes [path] relative to [base] when [path] is already absolute.
 *
 * Post:
 * - Returns a relative path string, null when path is absolute but outside base, or the input path when it is not absolute.
 */
public fun relativePath(base: String, path: String): String? {
    val separator = FileUtils.separator
    // Non-absolute paths are returned unchanged, not resolved against base.
    if (!path.startsWith(separator)) {
        return path
    }
    var normalizedBase = base
    // A base of only separators becomes empty, so every absolute path matches it.
    while (normalizedBase.endsWith(separator)) {
        normalizedBase = normalizedBase.substring(0, normalizedBase.length - separator.length)
    }
    if (!path.startsWith(normalizedBase)) {
        return null
    }
    val rest = path.substring(normalizedBase.length)
    var from = 0
    while (from + separator.length <= rest.length && rest.substring(from, from + separator.length) == separator) {
        from += separator.length
    }
    // Requiring a separator after the prefix rejects base "/data/a" for "/data/ab". Examples:
    // "/data/a/b" gives "a/b", "/data/a" gives "".
    return if (from > 0 || rest.length == 0) rest.substring(from, rest.length) else null
}
