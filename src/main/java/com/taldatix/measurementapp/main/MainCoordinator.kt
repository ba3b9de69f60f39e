package com.taldatix.measurementapp.main

import app.callbacks.BirthDateActions
import app.callbacks.ModifyEmailCallbacks
import app.callbacks.ModifyPhoneNumberCallbacks
import app.callbacks.SettingsAccountListener
import app.callbacks.SettingsDetailsView
import app.callbacks.SocialChannelsActions
import app.referral.FriendReferralCallbacks
import app.referral.FriendReferralTermsCallbacks
import app.ui.settings.SettingsNavigator
import app.ui.settings.UsageConsentCallbacks
import pollscreen.PollsDelegate
import action.ActionCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.action.ZenreRixWinnersScreen
import app.dashboard.DashboardNavigator
import app.dashboard.LockedTaskNavigator
import app.lambdas.ProfileHomeCallbacks
import app.lanralix.ui.LanraLixNavigation
import app.navigation2.NavigationCoordinator
import app.prompt.PopupActionListener
import app.prompt.VerificationCodeCallbacks
import app.shop.ShopItemDetailsCallbacks
import app.shop.ShopRouter
import app.ui.wallet.TransactionsView
import com.taldatix.measurementkit.module.provider.PersistentStorage
import gashapon.GashaponListener
import gashapon.GashaponPrizeListener
import ui.expandable.PlaybookListener
import wizard.popup.WizardListener

/**
 * What the screens of the logged-in app ask of their host. MainActivity is a MainCoordinator by
 * delegation, so a screen that looks for its delegate in the activity finds the coordinator, which
 * passes the request on to the coordinator of the screen's tab. The shop's screens (the list, the
 * item details, the purchase code check and the wallet's transactions) reach the shop's coordinator,
 * the settings screens the profile's, and the polls screen the activity's scores.
 */
interface MainCoordinator :
    NavigationCoordinator,
    LanraLixNavigation,
    ProfileHomeCallbacks,
    ZenreRixWinnersScreen,
    DashboardNavigator,
    LockedTaskNavigator,
    ActionCallbacks,
    GashaponListener,
    GashaponPrizeListener,
    PlaybookListener,
    WizardListener,
    PopupActionListener,
    ShopRouter,
    ShopItemDetailsCallbacks,
    TransactionsView,
    VerificationCodeCallbacks,
    SettingsDetailsView,
    SettingsAccountListener,
    BirthDateActions,
    ModifyEmailCallbacks,
    ModifyPhoneNumberCallbacks,
    SocialChannelsActions,
    SettingsNavigator,
    UsageConsentCallbacks,
    FriendReferralCallbacks,
    FriendReferralTermsCallbacks,
    PollsDelegate {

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
     * Shows the app onboarding while it has not been completed; asked each time the main screen
     * is set up.
     */
    fun showOnboardingIfNeeded()
}
