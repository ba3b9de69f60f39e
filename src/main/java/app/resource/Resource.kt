package app.resource

/**
 * The state of a resource being loaded: nothing requested yet, loading, loaded, failed or
 * cancelled. Every state but Success may carry the data known so far (for instance the cached
 * value while a reload runs).
 */
sealed class Resource<out T> {

    /** The data of this state: the result of a success, otherwise the data known so far. */
    abstract val data: T?

    /** Same as [data]. */
    val value: T?
        get() = data

    /** True while loading. */
    val isLoading: Boolean
        get() = this is Loading

    /** A load has finished, with a result or with an error. */
    fun isComplete(): Boolean = this is Success || this is Failure

    fun isCancelled(): Boolean = this is Cancelled

    /** Nothing has been requested yet. */
    class Initial<out T>(override val data: T? = null) : Resource<T>()

    /** A load is running. */
    class Loading<out T>(override val data: T? = null) : Resource<T>()

    /** The load finished with [data]. */
    class Success<out T>(override val data: T) : Resource<T>()

    /** The load failed with [error]; [currentValue] is the data known before. */
    class Failure<out T>(val currentValue: T? = null, val error: Throwable) : Resource<T>() {
        override val data: T?
            get() = currentValue
    }

    /** The load was cancelled; [currentValue] is the data known before. */
    class Cancelled<out T>(val currentValue: T? = null) : Resource<T>() {
        override val data: T?
            get() = currentValue
    }

    /** Same as [Initial]: nothing has been requested yet. */
    typealias Idle<T> = Initial<T>

    /** Same as [Success]: the load finished. */
    typealias Loaded<T> = Success<T>

    /** Same as [Cancelled]: data known so far while it is loaded again. */
    typealias Refreshing<T> = Cancelled<T>

    /** Same as [Failure]. */
    typealias Error<T> = Failure<T>

    /** Same as [Cancelled]: data known so far that no finished load confirmed. */
    typealias Stale<T> = Cancelled<T>

    /** Same as [Cancelled]: data known so far that no finished load confirmed. */
    typealias Partial<T> = Cancelled<T>

    companion object {
        /**
         * Whether [data] counts as no data for a placeholder: null, or an empty collection, map,
         * array or text.
         */
        fun isDataEmpty(data: Any?): Boolean = when (data) {
            null -> true
            is Collection<*> -> data.isEmpty()
            is Map<*, *> -> data.isEmpty()
            is Array<*> -> data.isEmpty()
            is CharSequence -> data.isEmpty()
            else -> false
        }
    }

    /** Calls the function for this state with its data (and error). */
    inline fun <R> fold(
        onInitial: (T?) -> R,
        onLoading: (T?) -> R,
        onFailure: (T?, Throwable) -> R,
        onSuccess: (T) -> R,
        onCancelled: (T?) -> R,
    ): R = when (this) {
        is Initial -> onInitial(data)
        is Loading -> onLoading(data)
        is Failure -> onFailure(currentValue, error)
        is Success -> onSuccess(data)
        is Cancelled -> onCancelled(currentValue)
    }

    /** The same state with its data passed through [transform]. */
    inline fun <R> map(transform: (T) -> R): Resource<R> = fold(
        onInitial = { Initial(it?.let(transform)) },
        onLoading = { Loading(it?.let(transform)) },
        onFailure = { data, error -> Failure(data?.let(transform), error) },
        onSuccess = { Success(transform(it)) },
        onCancelled = { Cancelled(it?.let(transform)) },
    )

    override fun toString(): String = when (this) {
        is Failure -> "${this::class.simpleName}(data=$data, error=$error)"
        else -> "${this::class.simpleName}(data=$data)"
    }
}
