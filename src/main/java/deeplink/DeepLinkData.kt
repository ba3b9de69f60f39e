package deeplink

/**
 * The address of a link the app was opened with.
 */
typealias DeepLinkData = io.ktor.http.Url
