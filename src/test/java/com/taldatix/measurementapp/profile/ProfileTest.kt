package com.taldatix.measurementapp.profile

import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PagerBinding
import backendstub.BackendStub
import backendstub.answer
import backendstub.seedAnswer
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.main.MainActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 4: the profile tab offers the unfinished profile group; its wizard asks the open question
// and the answer reaches the backend, which completes the profile task.
@RunWith(AppTestRunner::class)
class ProfileTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun answersTheOpenProfileQuestionInTheWizard() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedAnswer("ada@example.com", "name", "Ada")
        backend.seedAnswer("ada@example.com", "birth-date", 641_174_400_000L)
        backend.seedAnswer("ada@example.com", "postal-code", "1011 AB")
        backend.seedAnswer("ada@example.com", "tv-hours", 2)
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.bottomNavigationView.selectedItemId = R.id.nav_profile

        // The profile tab shows the task card of the unfinished "About you" group; tapping it opens the wizard.
        val profile = waitFor("the profile tab") { AppDriver.shown(main, R.id.fragmentContainer) as? ProfileHomeFragment }
        val list = FragmentProfileBinding.bind(profile.requireView()).recyclerView
        val adapter = list.adapter as ProfileAdapter
        waitFor("the profile task card") {
            adapter.items.indexOfFirst { it.type == ProfileAdapter.ItemType.TASK }.takeIf { it >= 0 }
                ?.let { list.findViewHolderForAdapterPosition(it) }
        }.itemView.performClick()
        // Only the unanswered question is asked: the gender. Pick "Female" and finish.
        answerInTheWizard(main, 1)
        val answer = waitFor("the answer at the backend") { backend.answer("ada@example.com", "gender") }
        assertEquals("female", (answer as JsonObject)["identifier"]?.jsonPrimitive?.content)
        assertTrue(backend.isTaskCompleted("ada@example.com", "profile-basic"))

        // The first group unlocks the next one, "Media": its card opens its wizard, which asks the
        // services used (the TV hours are known); pick "Video streaming".
        waitFor("the media group's card") {
            adapter.items.indexOfFirst { it.type == ProfileAdapter.ItemType.TASK && it.id == "media" }.takeIf { it >= 0 }
                ?.let { list.findViewHolderForAdapterPosition(it) }
        }.itemView.performClick()
        answerInTheWizard(main, 1)
        waitFor("the media answer at the backend") { backend.answer("ada@example.com", "streaming") }
        assertTrue(backend.isTaskCompleted("ada@example.com", "profile-media"))
    }

    /** Picks option [option] of the open profile wizard's first question and finishes the wizard. */
    private fun answerInTheWizard(main: MainActivity, option: Int) {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val wizard = waitFor("the profile wizard", 30_000) {
            host.childFragmentManager.fragments.filterIsInstance<ProfileWizardFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        val pager = PagerBinding.bind(wizard.requireView())
        val page = waitFor("the question") { (pager.wizardPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) }
        val options = page.itemView.findViewById<RecyclerView>(R.id.options_list)!!
        // A tap within 300 ms of the last one is dropped as a double tap, so each waits as a user would.
        val choice = (waitFor("the options") { options.findViewHolderForAdapterPosition(option) }.itemView as ViewGroup).getChildAt(0)
        Thread.sleep(300)
        choice.performClick()
        Thread.sleep(300)
        pager.primaryButton.performClick()
    }
}
