package com.taldatix.measurementapp.profile

import android.view.ViewGroup
import android.widget.DatePicker
import androidx.navigation.fragment.NavHostFragment
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PagerBinding
import backendstub.BackendStub
import backendstub.answer
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.common.view.CommonInput
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.main.MainActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 4: the profile tab offers the unfinished profile groups, which open after the disclaimer; their wizards ask each question, typed,
// picked or dated, and the answers reach the backend, which completes the profile tasks.
@RunWith(AppTestRunner::class)
class ProfileTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun answersTheProfileGroupsInTheWizard() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.bottomNavigationView.selectedItemId = R.id.nav_profile

        // The profile tab shows the task card of the unfinished "About you" group; tapping it shows the
        // disclaimer first: "Cancel" opens nothing, "I agree" opens the wizard.
        val profile = waitFor("the profile tab") { AppDriver.shown(main, R.id.fragmentContainer) as? ProfileHomeFragment }
        val list = FragmentProfileBinding.bind(profile.requireView()).recyclerView
        val adapter = list.adapter as ProfileAdapter
        fun disclaimerButton(label: String): CommonButton {
            tap {
                waitFor("the profile task card") {
                    adapter.items.indexOfFirst { it.type == ProfileAdapter.ItemType.TASK }.takeIf { it >= 0 }
                        ?.let { list.findViewHolderForAdapterPosition(it) }
                }.itemView.performClick()
            }
            val disclaimer = waitFor("the disclaimer") { AppDriver.shownDialog<PopupInfoFragment>(main, R.id.fragmentContainer) }
            return disclaimer.requireView().allViews.filterIsInstance<CommonButton>().single { it.text == label }
        }
        tap { disclaimerButton("Cancel").performClick() }
        assertNull(AppDriver.shownDialog<ProfileWizardFragment>(main, R.id.fragmentContainer))
        tap { disclaimerButton("I agree").performClick() }
        // Name, gender, birth date, postal code: a malformed postal code shows its error and keeps Next off.
        val wizard = wizard(main)
        type(wizard, 0, "Ada Lovelace")
        next(wizard)
        pick(wizard, 1, 1)
        next(wizard)
        tap { page(wizard, 2).findViewById<DatePicker>(R.id.date_picker)!!.updateDate(1990, 4, 17) }
        next(wizard)
        val postalCode = type(wizard, 3, "12")
        assertNotNull(postalCode.error)
        assertEquals(CommonButton.ButtonType.Filled.Disabled, wizard.primaryButton.type)
        type(wizard, 3, "1011ab")
        assertNull(postalCode.error)
        next(wizard)
        waitFor("the postal code at the backend") { backend.answer("ada@example.com", "postal-code") }
        assertEquals("Ada Lovelace", backend.answer("ada@example.com", "name")?.jsonPrimitive?.content)
        assertEquals("1011 AB", backend.answer("ada@example.com", "postal-code")?.jsonPrimitive?.content)
        assertNotNull(backend.answer("ada@example.com", "birth-date"))
        val gender = backend.answer("ada@example.com", "gender")
        assertEquals("female", (gender as JsonObject)["identifier"]?.jsonPrimitive?.content)
        assertTrue(backend.isTaskCompleted("ada@example.com", "profile-basic"))

        // The first group unlocks the next one, "Media": the services used, then the TV hours, which
        // take a number within 0 to 24.
        waitFor("the media group's card") {
            adapter.items.indexOfFirst { it.type == ProfileAdapter.ItemType.TASK && it.id == "media" }.takeIf { it >= 0 }
                ?.let { list.findViewHolderForAdapterPosition(it) }
        }.itemView.performClick()
        val media = wizard(main)
        pick(media, 0, 1)
        next(media)
        assertNotNull(type(media, 1, "30").error)
        type(media, 1, "3")
        next(media)
        waitFor("the TV hours at the backend") { backend.answer("ada@example.com", "tv-hours") }
        assertEquals(3L, backend.answer("ada@example.com", "tv-hours")?.jsonPrimitive?.long)
        assertTrue(backend.isTaskCompleted("ada@example.com", "profile-media"))

        // With no group left, the profile shows the answers.
        val data = waitFor("the user data card") {
            adapter.items.firstOrNull { it.type == ProfileAdapter.ItemType.USER_DATA }?.data as? ProfileAdapter.Item.UserData
        }
        assertEquals("Ada Lovelace", data.name)
        assertEquals("1011 AB", data.postalCode)
    }

    /** The open profile wizard's pager. */
    private fun wizard(main: MainActivity): PagerBinding {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val wizard = waitFor("the profile wizard", 30_000) {
            host.childFragmentManager.fragments.filterIsInstance<ProfileWizardFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        return PagerBinding.bind(wizard.requireView())
    }

    private fun page(pager: PagerBinding, position: Int) = waitFor("question ${position + 1}") {
        (pager.wizardPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
            ?.takeIf { pager.wizardPager.currentItem == position }
    }.itemView

    /** Types [text] into the text field of question [position], as a user replaces what is there. */
    private fun type(pager: PagerBinding, position: Int, text: String): CommonInput {
        val input = page(pager, position).findViewById<CommonInput>(R.id.input)!!
        tap { input.setText(text) }
        return input
    }

    /** Picks option [option] of question [position]. */
    private fun pick(pager: PagerBinding, position: Int, option: Int) {
        val options = page(pager, position).findViewById<RecyclerView>(R.id.options_list)!!
        val choice = (waitFor("the options") { options.findViewHolderForAdapterPosition(option) }.itemView as ViewGroup).getChildAt(0)
        tap { choice.performClick() }
    }

    private fun next(pager: PagerBinding) = tap { pager.primaryButton.performClick() }

    // A tap within 300 ms of the last one is dropped as a double tap, so each waits as a user would.
    private fun tap(action: () -> Unit) {
        Thread.sleep(300)
        action()
        waitFor("the tap's effect") { Unit }
    }
}
