package com.taldatix.measurementapp.lanralix

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BindingViewHolder
import app.prompt.OptionsDialogFragment
import androidx.core.view.allViews
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.TabsBinding
import backendstub.BackendStub
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.common.view.CommonProgressBar
import com.taldatix.measurementapp.common.view.CommonSwitch
import com.taldatix.measurementapp.databinding.FragmentLanraLixBinding
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.junit.After
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 13: the measurement tab shows the state the backend reports (not yet switched on: the
// onboarding), and finishing the onboarding switches measuring, with its features, on at the backend,
// after the user has left the app once; the microphone, denied at the system's request, is explained
// again with its settings, once after the user leaves and returns, which pause measuring for the
// permission; allowed there, measuring is on again with no explanation left; the light "off" looks of
// the top bar's and the tab's buttons keep their text readable; points of the period arriving fill the
// tab's card bar by their share;
// then the points accelerators show their switches and the help sheet its pages, titles above texts.
// At night the onboarding and the sheets read on their dark backgrounds.
@RunWith(AppTestRunner::class)
class LanraLixTest {
    private val backend = BackendStub()

    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
        TimeZone.setDefault(zone)
    }

    @Test
    fun theOnboardingOfTheTabSwitchesMeasuringOn() {
        AppDriver.atMidday()
        backend.start()
        AppDriver.runStartupProvider()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        AppDriver.reopen(main) // the user has left the app once

        // The top bar's "Measurement is off" and, further on, the tab's "Turn off measurement"
        // read on their light background.
        val readable = { button: MaterialButton -> readsOn(button.backgroundTintList!!.defaultColor, listOf(button.currentTextColor)) }
        assertTrue(readable(main.navigationToolbarContainer.measurementStatusView))
        main.navigationToolbarContainer.measurementStatusView.performClick()
        val tab = waitFor("the measurement tab") { AppDriver.shown(main, R.id.fragmentContainer) as? LanraLixFragment }
        assertTrue(tab.navigationViewModel.measurementState.value is MeasurementState.Disabled)

        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        val pages = TabsBinding.bind(onboarding.requireView())
        repeat(pages.pager.adapter!!.itemCount) { pages.firstButton.performClick() }
        waitFor("measuring on at the backend") { backend.measurementEnabled("ada@example.com")?.takeIf { it } }
        waitFor("the microphone at the backend") { backend.measurementFeatures("ada@example.com").takeIf { "Microphone" in it } }
        // The app explains why it needs the microphone, then asks for it; denied, it explains again
        // on the return, after the location's explanation, and offers the settings; opened,
        // measuring pauses for the permission.
        AppDriver.answerPermissionRequest(main, Manifest.permission.RECORD_AUDIO, allow = false)
        AppDriver.tapExplanation(main, Manifest.permission.ACCESS_FINE_LOCATION, "No, thanks")
        // Left with that explanation up, the app explains once on the return.
        val shown = { main.supportFragmentManager.fragments.filterIsInstance<OptionsDialogFragment<*>>() }
        val left = waitFor("the microphone's explanation") { AppDriver.shownPrompt(main) }
        AppDriver.reopen(main)
        waitFor("the explanation on the return") { shown().singleOrNull { it.isResumed && it !== left } }
        backend.seedScore("ada@example.com", "TotalExperiencePointsLastInterval", 18_900)
        AppDriver.tapExplanation(main, Manifest.permission.RECORD_AUDIO, "Open settings")
        val paused = waitFor("the tab's state") { tab.navigationViewModel.measurementState.value as? MeasurementState.Paused }
        assertEquals(MeasurementPausedReason.NoPermission, paused.reason)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).nextStartedActivity.action)
        // Allowed in the settings: on the return measuring is on, with no explanation left.
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        AppDriver.reopen(main)
        waitFor("measuring on again") { tab.navigationViewModel.measurementState.value as? MeasurementState.On }
        Thread.sleep(2000) // time for a stale explanation to show
        assertEquals(emptyList<Any>(), shown())

        val screen = FragmentLanraLixBinding.bind(tab.requireView())
        val turnOff = screen.cardLanraLix.requireViewById<CommonButton>(R.id.lanra_lix_status_button)
        assertTrue(turnOff.type == CommonButton.ButtonType.Filled.MeasurementDisable && readable(turnOff))
        // Points of the period, read again at the pause and the return, fill the open tab's card
        // bar by their share of the most a period can bring (75,600 with the default rates).
        val bar = screen.cardLanraLix.requireViewById<CommonProgressBar>(R.id.progress)
        waitFor("the period's share on the card") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            bar.takeIf { it.progress == 0.25 }
        }
        screen.cardPointsAccelerator.performClick()
        val accelerators = waitFor("the points accelerators") { AppDriver.shownDialog<PointsAcceleratorsFragment>(main, R.id.fragmentContainer) }
        val switches = waitFor("the switches laid out") { accelerators.requireView().allViews.filterIsInstance<CommonSwitch>().toList().takeIf { it.isNotEmpty() && it.all(View::isLaidOut) } }
        assertTrue(switches.any { it.isChecked })
        accelerators.dismiss()
        waitFor("the points accelerators closed") { tab.takeIf { AppDriver.shownDialog<PointsAcceleratorsFragment>(main, R.id.fragmentContainer) == null } }
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap

        screen.cardLanraLix.requireViewById<View>(R.id.measurement_help_button).performClick()
        val help = waitFor("the help sheet") { AppDriver.shownDialog<MeasurementInfoFragment>(main, R.id.fragmentContainer) }
        val helpPages = help.requireView().allViews.filterIsInstance<ViewPager2>().single()
        waitFor("its first page laid out") { helpPages.takeIf { it.adapter!!.itemCount > 1 && (it.getChildAt(0) as ViewGroup).getChildAt(0)?.isLaidOut == true } }
        // The info page shows its title above its text.
        helpPages.currentItem = 1
        val info = waitFor("the info page laid out") {
            ((helpPages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as? BindingViewHolder<*>)
                ?.binding?.root?.takeIf { it.isLaidOut } as? ViewGroup
        }
        val (title, text) = info.children.toList()
        assertTrue(title.height > 0 && title.bottom <= text.top)
    }

    // At night the onboarding's pages read on their dark surface, and the help sheet's texts and a
    // sheet's red (destructive) option read on the sheet.
    @Test
    @Config(qualifiers = "night")
    fun atNightTheOnboardingAndTheSheetsRead() {
        backend.start()
        val main = AppDriver.next(AppDriver.next(AppDriver.logInByEmail(backend, "ada@example.com"))) as MainActivity
        val styleSheet = GlobalContext.get().get<StyleSheet>(CommonDependency.STYLESHEET)
        main.navigationToolbarContainer.measurementStatusView.performClick()
        val tab = waitFor("the measurement tab") { AppDriver.shown(main, R.id.fragmentContainer) as? LanraLixFragment }
        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        val pages = TabsBinding.bind(onboarding.requireView())
        val texts = waitFor("the first page") { pages.pager.allViews.filterIsInstance<TextView>().toList().takeIf { it.isNotEmpty() } }
        assertTrue(readsOn(styleSheet.color(CommonColorKey.Surface), texts.map { it.currentTextColor }))
        pages.thirdButton.performClick()
        waitFor("the onboarding gone") { tab.takeIf { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) == null } }
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap

        FragmentLanraLixBinding.bind(tab.requireView()).cardLanraLix.requireViewById<View>(R.id.measurement_help_button).performClick()
        val help = waitFor("the help sheet") { AppDriver.shownDialog<MeasurementInfoFragment>(main, R.id.fragmentContainer) }
        val sheet = help.requireDialog().requireViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // A tint on the sheet's background takes the place of its fill.
        val behind = sheet.backgroundTintList?.defaultColor ?: (sheet.background as MaterialShapeDrawable).resolvedTintColor
        val colours = help.requireView().allViews.filterIsInstance<TextView>().map { it.currentTextColor }.toList()
        assertTrue(colours.isNotEmpty() && readsOn(behind, colours + styleSheet.color(CommonColorKey.ErrorMain)))
    }

    /** Whether each of [colours] reads on [behind], at a contrast of at least 4.5:1. */
    private fun readsOn(behind: Int, colours: List<Int>) = colours.all { ColorUtils.calculateContrast(it, behind) >= 4.5 }
}
