package strings

/** String-building helpers for Java log-message lambdas. */
object StringBuilders {
    /** Appends [value] and then [suffix] to [builder] and returns the built text. */
    @JvmStatic
    fun finish(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
