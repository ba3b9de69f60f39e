package app.messaging2

object ConfigurationUtils {
    /**
     * Accepts any map, including an empty one, and never throws.
     */
    @JvmStatic
    fun validateConfiguration(configuration: Map<String, String>) {
        // No checks are performed on the configuration.
    }
}
