package app.messaging2

/**
 * Checks a provider's configuration the same way [ConfigurationUtils.validateConfiguration]
 * does; values that are not strings are checked by their text.
 */
fun Map<String, *>.validateConfiguration() {
    ConfigurationUtils.validateConfiguration(entries.associate { (key, value) -> key to value.toString() })
}
