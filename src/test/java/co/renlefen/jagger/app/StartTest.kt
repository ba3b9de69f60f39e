package co.renlefen.jagger.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import org.robolectric.annotation.GraphicsMode
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import testsupport.AppDriver
import testsupport.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The program's own start: the manifest's JaggerApplication, then the launcher activity.
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun launcherOpensTheOnboardingOnTheFirstStart() {
        assertTrue(RuntimeEnvironment.getApplication() is JaggerApplication)

        val launcher = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()

        val next = shadowOf(launcher).nextStartedActivityForResult
        assertEquals(AppOnboardingActivity::class.java.name, next.intent.component?.className)
    }

    @Test
    fun launcherOpensTheLoginScreenWhenNoUserIsLoggedIn() {
        AppDriver.skipOnboarding()

        // The manifest's launcher, started as the home screen starts it, and the activity it opens.
        val launcher = AppDriver.launch()
        assertTrue(launcher is StartupActivity)
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)

        val login = AppDriver.start(next) as LoginActivity
        shadowOf(Looper.getMainLooper()).idle()
        val shown = AppDriver.shown(login, R.id.fragment_container)
        assertTrue(shown is LoginHomeFragment)

        // The start command's report: what the launcher ended on, and a picture of it.
        val screen = login.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File("target/start-screen.png")
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start: ${login.javaClass.simpleName} shows ${shown!!.javaClass.simpleName}; screen saved to ${file.path}")
    }
}
