package com.taldatix.measurementapp.main

import androidx.navigation.NavController

/**
 * The main screen's navigation: the bottom tabs, and the requests to switch between them. The
 * requests are posted as [Result]s and carried out by the handler the coordinator sets once the
 * activity is attached, which runs each request's completion once the tab is shown. A request
 * posted while no handler is set waits for [dispatchPending].
 */
class MainNavigator {

    /**
     * The bottom navigation tabs, in menu order.
     */
    enum class MainTab {
        Dashboard,
        Polls,
        LanraLix,
        Shop,
        Profile
    }

    /**
     * A request to the main screen's handler.
     */
    sealed class Result {
        /**
         * Switch to [tab]; [completion] runs once the tab's screen is shown (at once when it
         * already is).
         */
        class Navigate(val tab: MainTab, val completion: () -> Unit) : Result()
    }

    private var navController: NavController? = null

    /**
     * The tab that is selected; the dashboard until the activity is attached.
     */
    var currentTab: () -> MainTab = { MainTab.Dashboard }

    /**
     * Receives the requests; what it returns is not used.
     */
    private var handler: ((Result) -> Any?)? = null

    private val pending = ArrayDeque<Result>()

    /**
     * The main graph's controller, once the activity has attached it.
     */
    fun requireNavController(): NavController =
        navController ?: error("MainNavigator has no NavController attached")

    fun attach(navController: NavController) {
        this.navController = navController
    }

    /**
     * Sets the handler of the requests. Null detaches it; later requests wait again.
     */
    fun setHandler(handler: ((Result) -> Any?)?) {
        this.handler = handler
    }

    /**
     * Hands the requests that waited for a handler to it, oldest first. Without a handler they
     * keep waiting.
     */
    fun dispatchPending() {
        val handler = handler ?: return
        while (pending.isNotEmpty()) {
            handler(pending.removeFirst())
        }
    }

    fun post(result: Result) {
        val handler = handler
        if (handler == null) {
            pending.addLast(result)
        } else {
            handler(result)
        }
    }

    fun navigate(tab: MainTab, completion: () -> Unit = {}) {
        post(Result.Navigate(tab, completion))
    }
}
