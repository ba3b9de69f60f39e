package testsupport

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import org.robolectric.shadows.ShadowNetworkCapabilities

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

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = PhoneLifecycle::class.java
}

/**
 * The phone's mobile network reaches the internet, as a new user's does; Robolectric's default
 * network has no capabilities, and the app sends its messages only over a network that has.
 */
class PhoneLifecycle : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, mobile)
    }
}
