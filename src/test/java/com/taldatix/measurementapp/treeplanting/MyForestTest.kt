package com.taldatix.measurementapp.treeplanting

import app.ui2.AnimatedImageView
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 9: the top bar shows the trees the backend counted for the user, and tapping them opens
// the forest screen.
@RunWith(AppTestRunner::class)
class MyForestTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun theTopBarShowsTheTreesAndOpensTheForest() {
        backend.start()
        AppDriver.runStartupProvider()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedScore("ada@example.com", "TreeScore", 7)
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        val trees = main.findViewById<AnimatedImageView>(R.id.measurement_progress_tree)!!
        // The kit publishes the scores on a timer, each second while the app is in front.
        waitFor("the tree count 7") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            trees.takeIf { it.binding.tag.text.toString() == "7" }
        }
        trees.binding.root.performClick()
        waitFor("the forest") { AppDriver.shownDialog<MyForestFragment>(main, R.id.fragmentContainer) }
    }
}
