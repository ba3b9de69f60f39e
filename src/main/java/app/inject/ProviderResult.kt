package app.inject

/** Checks on what an injection provider returns. */
object ProviderResult {
    /** Throws NullPointerException when a provider that may not return null returned null. */
    @JvmStatic
    fun <T> checkNotNull(instance: T?): T =
        instance ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}
