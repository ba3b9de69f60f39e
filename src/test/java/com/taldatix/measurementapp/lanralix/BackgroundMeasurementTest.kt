package com.taldatix.measurementapp.lanralix

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import app.prompt.OptionsDialogFragment
import app.ui.binding.TabsBinding
import au.com.melmeren.point.net.engine.BlueDotPointService
import backendstub.BackendStub
import backendstub.bool
import backendstub.str
import enginestub.EngineStub
import java.time.Duration
import java.util.TimeZone
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner
import testsupport.ShadowFusedLocationClient

// Job 14: once measuring is switched on and the microphone and the location allowed, the kit
// records audio fingerprints in the background and uploads each finished recording to the backend;
// the location engine monitors the fences of the configuration's project, and each visit of a
// fence is uploaded as a check-in and a check-out.
class BackgroundMeasurementTest : MeasuringPhone() {
    @Test
    fun fingerprintsAndFenceVisitsAreRecordedAndUploaded() {
        val fence = engine.addFence(project, "Station", "Entrance", 52.3791, 4.9003, 100.0)
        val main = startMeasuring()
        // Left while the microphone's explanation shows, the app asks for both on the return.
        waitFor("the microphone's explanation") { AppDriver.shownPrompt(main) }
        AppDriver.reopen(main)
        AppDriver.answerPermissionRequest(main, Manifest.permission.RECORD_AUDIO, allow = true)
        AppDriver.answerPermissionRequest(main, Manifest.permission.ACCESS_FINE_LOCATION, allow = true)

        val upload = waitFor("a fingerprint at the backend", 60_000) { backend.uploads("ada@example.com").firstOrNull() }
        assertEquals("application/x-cas", upload.contentType)
        assertTrue(upload.fileName!!.endsWith(".cas"))
        assertTrue(upload.fields.getValue("duration").toLong() > 0)

        // Away from the fence, where the engine fetches the fences around the phone, and elsewhere
        // outside every fence: nothing is recorded. Then at the fence until the visit is checked
        // in, and away until it is checked out.
        AppDriver.runStartedService(BlueDotPointService::class.java)
        fixAt(52.40, 4.95)
        waitFor("the fence at the engine") { engine.served(fence).takeIf { it } }
        fixAt(52.41, 4.96)
        val checkIn = fixesAt(52.3792, 4.9004) { backend.geoEvents("ada@example.com").firstOrNull() }
        val checkOut = fixesAt(52.40, 4.95) { backend.geoEvents("ada@example.com").getOrNull(1) }
        assertEquals(2, backend.geoEvents("ada@example.com").size)
        for ((event, checkingIn) in listOf(checkIn to true, checkOut to false)) {
            assertEquals(fence.id, event["triggerUuid"].str())
            assertEquals("Station", event["groupName"].str())
            assertEquals(checkingIn, event["checkIn"].bool())
            assertEquals(!checkingIn, event["checkOut"].bool())
        }
        val notified = engine.posted(project).filter { it.kind == "notifications" }.map { it.body["notificationType"].str() }
        assertEquals(listOf("ENTRY", "EXIT"), notified)
        assertTrue(main.supportFragmentManager.fragments.none { it is OptionsDialogFragment<*> })
    }
}

/**
 * A new phone that switches measuring on, with the backend's and the location engine's stand-ins.
 * Each test class runs in a JVM of its own, as the engine keeps its state for the process.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowFusedLocationClient::class])
abstract class MeasuringPhone {
    protected val backend = BackendStub()
    protected val engine = EngineStub()
    private val zone = TimeZone.getDefault()
    protected val project = "6f1c3a52-6c55-4f0e-9a51-3a1d2b7e8c40"

    @After
    fun tearDown() {
        backend.stop()
        engine.stop()
        stopKoin()
        TimeZone.setDefault(zone)
    }

    /**
     * Logs in on a new phone at midday, on Wi-Fi, with the engine of the configuration's project,
     * and switches measuring on through the onboarding of the measurement tab.
     */
    protected fun startMeasuring(): MainActivity {
        AppDriver.atMidday()
        backend.setConfiguration("fingerPrintFileDurationSeconds", 1)
        backend.setConfiguration("blueDotProjectIds", mapOf("NL" to project))
        backend.start()
        engine.start()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bdprefs", Context.MODE_PRIVATE).edit().putString("BDGlobalConfigUrl", engine.globalConfigUrl).commit()
        // Android names the app's process after its package; without the name WorkManager takes
        // the process for a secondary one and runs no work.
        app.applicationInfo.processName = app.packageName
        AppDriver.runStartupProvider()
        onWifi()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        main.navigationToolbarContainer.measurementStatusView.performClick()
        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        val pages = TabsBinding.bind(onboarding.requireView())
        repeat(pages.pager.adapter!!.itemCount) { pages.firstButton.performClick() }
        return main
    }

    /** The phone reports GPS fixes at [latitude], [longitude], one a second, until [done] gives a result. */
    protected fun <T : Any> fixesAt(latitude: Double, longitude: Double, done: () -> T?): T {
        var next = 0L
        return waitFor("what the fixes at $latitude, $longitude give", 120_000) {
            if (System.currentTimeMillis() >= next) {
                next = System.currentTimeMillis() + 1_000
                fixAt(latitude, longitude)
            }
            done()
        }
    }

    /** The phone reports a GPS fix at [latitude], [longitude], a minute after the last one on its clock. */
    protected fun fixAt(latitude: Double, longitude: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The device is on a working Wi-Fi network, where the recordings are uploaded. */
    private fun onWifi() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
    }
}
