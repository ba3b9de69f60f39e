package com.taldatix.measurementapp.lanralix

import android.Manifest
import android.os.Looper
import app.prompt.OptionsDialogFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentLanraLixBinding
import com.taldatix.measurementapp.databinding.FragmentPointsAcceleratorsBinding
import au.com.melmeren.point.net.engine.BlueDotPointService
import java.time.Duration
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor

// Job 14: a location refused at the app's explanation turns the feature off; turned on again in the
// points accelerators, it is explained and asked for once more. Refused at the system's request, it
// leaves the fences off, without asking again, while the audio fingerprints go on; allowed later in
// the system's settings, the fences start on the app's return.
class LocationRefusalTest : MeasuringPhone() {

    @Test
    fun aRefusedLocationLeavesTheFencesOffUntilItIsAllowed() {
        val fence = engine.addFence(project, "Station", "Entrance", 52.3791, 4.9003, 100.0)
        val main = startMeasuring()
        AppDriver.answerPermissionRequest(main, Manifest.permission.RECORD_AUDIO, allow = true)
        AppDriver.tapExplanation(main, Manifest.permission.ACCESS_FINE_LOCATION, "No, thanks")
        waitFor("a fingerprint at the backend", 60_000) { backend.uploads("ada@example.com").firstOrNull() }
        waitFor("the location off at the backend") { backend.measurementFeatures("ada@example.com").takeIf { "Location" !in it } }

        // Turned on again, it is explained and asked for once more; the system's request is refused.
        val tab = AppDriver.shown(main, R.id.fragmentContainer) as LanraLixFragment
        FragmentLanraLixBinding.bind(tab.requireView()).cardPointsAccelerator.performClick()
        val accelerators = waitFor("the points accelerators") { AppDriver.shownDialog<PointsAcceleratorsFragment>(main, R.id.fragmentContainer) }
        val location = FragmentPointsAcceleratorsBinding.bind(accelerators.requireView()).locationItem.switch
        waitFor("the location off") { location.takeIf { it.isLaidOut && !it.isChecked } }.performClick()
        AppDriver.answerPermissionRequest(main, Manifest.permission.ACCESS_FINE_LOCATION, allow = false)
        accelerators.dismiss()

        // Back in the app, it is not asked again, and no fence runs.
        val app = RuntimeEnvironment.getApplication()
        val asked = shadowOf(main).lastRequestedPermission
        AppDriver.reopen(main)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertSame(asked, shadowOf(main).lastRequestedPermission)
        assertTrue(main.supportFragmentManager.fragments.none { it is OptionsDialogFragment<*> })
        assertTrue(shadowOf(app).allStartedServices.none { it.component?.className == BlueDotPointService::class.java.name })

        // Allowed in the system's settings, the fences start when the app is opened again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppDriver.reopen(main)
        AppDriver.runStartedService(BlueDotPointService::class.java)
        fixAt(52.40, 4.95)
        waitFor("the fence at the engine") { engine.served(fence).takeIf { it } }
    }
}
