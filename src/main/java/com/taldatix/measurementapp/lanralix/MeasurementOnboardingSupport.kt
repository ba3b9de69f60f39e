package com.taldatix.measurementapp.lanralix

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.OnboardingViewModel2
import app.measurement.viewmodel.RewardViewModel
import app.task.TasksViewModel
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.inject as koinInject
import org.koin.androidx.viewmodel.ext.android.activityViewModel as koinActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.qualifier.Qualifier

/** The dependency registered under [qualifier]. */
internal inline fun <reified T : Any> ComponentCallbacks.inject(qualifier: Qualifier): Lazy<T> = koinInject(qualifier)

/** The view model of the definition [dependency], kept in this fragment's store. */
internal inline fun <reified VM : ViewModel> Fragment.viewModel(dependency: Qualifier): Lazy<VM> =
    koinViewModel(qualifier = dependency)

/** The view model of the definition [dependency], shared by the screens of the activity. */
internal inline fun <reified VM : ViewModel> Fragment.activityViewModel(dependency: Qualifier): Lazy<VM> =
    koinActivityViewModel(qualifier = dependency)

/** The label of the last page's button, which ends the onboarding and turns measurement on. */
internal val OnboardingViewModel2.nextTitle: String
    get() = stringRepository.format(StringKey.MEDIA_MONITORING_ENABLE_TITLE)

/** Leaves the onboarding without doing anything more. */
internal fun MeasurementOnboardingFragment.skipOnboarding() = delegate.injectOnboarding(this)

/**
 * Ends the onboarding: the host turns measurement on when it is not on yet, or first opens the
 * measurement onboarding task when that one is locked.
 */
internal fun MeasurementOnboardingFragment.finishOnboarding() {
    val navigation: RewardViewModel by koinActivityViewModel(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL)
    val dashboard: TasksViewModel by koinActivityViewModel(qualifier = CommonDependency.DASHBOARD_VIEW_MODEL)
    val state = navigation.measurementState.value
    delegate.injectOnboardingWithFlag(this, !(state != null && state.isEnabled), dashboard.findMeasurementOnboardingTask())
}
