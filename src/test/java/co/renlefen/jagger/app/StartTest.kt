package co.renlefen.jagger.app

import android.content.Intent
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import testsupport.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The program's own start: the manifest's JaggerApplication, then the launcher activity.
@RunWith(AppTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensTheOnboardingOnTheFirstStart() {
        assertTrue(RuntimeEnvironment.getApplication() is JaggerApplication)

        val launcher = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()

        val next = shadowOf(launcher).nextStartedActivityForResult
        assertEquals(AppOnboardingActivity::class.java.name, next.intent.component?.className)
    }
}
