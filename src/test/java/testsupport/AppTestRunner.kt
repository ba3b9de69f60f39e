package testsupport

import org.robolectric.RobolectricTestRunner

/** Robolectric with the test key store in place before the application starts. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        FakeAndroidKeyStore.install()
        // On Android the platform's handler stands behind the app's and Crashlytics' handlers; a
        // plain JVM has none, and Crashlytics then ends the test JVM. Here an exception left
        // uncaught on a background thread (such as Firebase's session client, to which Robolectric
        // binds no service) is printed instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread: $e") }
        }
    }
}
