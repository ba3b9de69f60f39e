package session

/**
 * What the app knows of the current user session before the measurement kit starts: the
 * identifier the app registers its users under (AppConfiguration.userId), set once in
 * MeasurementApplication.onCreate.
 */
object UserSession {

    /**
     * Null until the application has set it.
     */
    @Volatile
    var userId: String? = null
}
