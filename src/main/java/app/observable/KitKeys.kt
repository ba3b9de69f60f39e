package app.observable

/**
 * Example: "locale" becomes "com.taldatix.measurementkit.locale".
 */
fun withKitPrefix(key: String): String = "com.taldatix.measurementkit.$key"
