package com.taldatix.measurementapp.main

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.action.ZenreRixWinnersScreen
import app.lambdas.ProfileHomeCallbacks
import app.lanralix.ui.LanraLixNavigation
import app.navigation2.NavigationCoordinator
import app.prompt.PopupActionListener
import com.taldatix.measurementkit.module.provider.PersistentStorage
import wizard.popup.WizardListener

/**
 * What the screens of the logged-in app ask of their host. MainActivity is a MainCoordinator by
 * delegation, so a screen that looks for its delegate in the activity finds the coordinator, which
 * passes the request on to the coordinator of the screen's tab.
 */
interface MainCoordinator :
    NavigationCoordinator,
    LanraLixNavigation,
    ProfileHomeCallbacks,
    ZenreRixWinnersScreen,
    WizardListener,
    PopupActionListener {

    /**
     * State that outlives the activity's recreation.
     */
    val viewModel: MainCoordinatorImpl.MainViewModel

    /**
     * The kit's persistent storage.
     */
    val settings: PersistentStorage

    /**
     * The activity's lifecycle. Work that needs the screen waits for it.
     */
    val lifecycleOwner: LifecycleOwner

    /**
     * The controller of the main navigation graph.
     */
    fun runtime(): NavController

    /**
     * Shows the app onboarding while it has not been completed.
     */
    fun showOnboardingIfNeeded()
}
