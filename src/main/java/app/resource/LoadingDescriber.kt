/*
 * Lazily builds a log line for a resource load, adding the cache flag and any non-Unit argument.
 */
package app.resource

/**
 * Builds a description of a resource load.
 */
internal class LoadingDescriber<A, T>(
    private val resource: LiveResource<A, T>,
    private val ignoreCache: Boolean,
    private val argument: A,
) : () -> String {
    override fun invoke(): String = buildString {
        append(resource).append(": loading")
        if (ignoreCache) {
            append(" ignoring cache")
        }
        // A Unit argument is left out, so a Unit resource reads "<resource>: loading ignoring
        // cache".
        if (argument != Unit) {
            append(" with argument: ").append(argument)
        }
    }
}
