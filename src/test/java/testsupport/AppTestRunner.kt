package testsupport

import org.robolectric.RobolectricTestRunner

/** Robolectric with the test key store in place before the application starts. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        FakeAndroidKeyStore.install()
    }
}
