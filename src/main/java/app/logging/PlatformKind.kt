package app.logging

/**
 * Operating system the measurement runs on; fingerprints report IOS as "ios" and any other kind as
 * "android".
 */
enum class PlatformKind {
    Android,
    IOS
}
