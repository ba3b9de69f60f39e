package analytics

/**
 * Sealed class to hold the status of an analytics operation.
 * If an operation fails, its error is passed on to the analytics provider.
 *
 * @see [LogAnalyticsErrorMessage]
 * @see [ErrorReportingHandler]
 */
sealed class Result {
    /**
     * A failed analytics operation.
     *
     * @param error An error encountered when sending an analytics event.
     */
    class Failure(val error: Throwable) : Result()

    /**
     * A successful analytics operation.
     */
    class Success : Result()
}
