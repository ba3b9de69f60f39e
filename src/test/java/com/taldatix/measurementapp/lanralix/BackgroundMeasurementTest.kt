package com.taldatix.measurementapp.lanralix

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ui.binding.TabsBinding
import backendstub.BackendStub
import java.time.LocalTime
import java.time.ZoneOffset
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 14: once measuring is switched on, the kit records audio fingerprints in the background
// and uploads each finished recording to the backend.
@RunWith(AppTestRunner::class)
class BackgroundMeasurementTest {
    private val backend = BackendStub()
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
        TimeZone.setDefault(zone)
    }

    @Test
    fun aFingerprintIsRecordedAndUploaded() {
        atMidday()
        backend.setConfiguration("fingerPrintFileDurationSeconds", 1)
        backend.start()
        AppDriver.runStartupProvider()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        onWifi()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        main.navigationToolbarContainer.measurementStatusView.performClick()
        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        val pages = TabsBinding.bind(onboarding.requireView())
        repeat(pages.pager.adapter!!.itemCount) { pages.firstButton.performClick() }

        val upload = waitFor("a fingerprint at the backend", 60_000) { backend.uploads("ada@example.com").firstOrNull() }
        assertEquals("application/x-cas", upload.contentType)
        assertTrue(upload.fileName!!.endsWith(".cas"))
        assertTrue(upload.fields.getValue("duration").toLong() > 0)
    }

    /** The phone's clock shows midday: measuring pauses at night (before 06:00). */
    private fun atMidday() {
        val utcHour = LocalTime.now(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((12 - utcHour + 12) % 24 - 12)))
    }

    /** The device is on Wi-Fi, where the recordings are uploaded. */
    private fun onWifi() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
    }
}
