package com.taldatix.measurementapp.lanralix

import app.api2.Localizer
import app.attribution.ProviderState
import app.lanralix.ui.PointsAcceleratorsInjector
import app.lifecycle.util.ScheduledAction
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.RewardViewModel
import com.taldatix.measurementkit.model.common.Configuration
import app.lifecycle.util.dpToPx
import dialog.StyleSheet
import kotlin.math.roundToInt

/** Same as [StringKey]. */
typealias CommonStringKey = StringKey

/** The app's feature switches; same as [ProviderState]. */
typealias FeaturesConfiguration = ProviderState

/** The shared measurement and reward state; same as [RewardViewModel]. */
typealias NavigationViewModel = RewardViewModel

/** Holder of the kit configuration; same as [ConfigurationHolder]. */
typealias ConfigurationContainer = ConfigurationHolder

/** Same as [Localizer]. */
typealias StringRepository = Localizer

/** Same as [StyleSheet]. */
typealias Stylesheet = StyleSheet

/** The host of the points accelerators screen; same as [PointsAcceleratorsInjector]. */
typealias MeasurementNavigator = PointsAcceleratorsInjector

/** Same as [ScheduledAction]. */
typealias CoroutineAction = ScheduledAction

/** The configuration loaded last; null before the first load. */
internal val ConfigurationHolder.configuration: Configuration?
    get() = configurationResource.value?.data

/** The configuration as a loading state. */
internal val ConfigurationHolder.configurationState
    get() = configurationResource

/** Same as [configurationState]. */
internal val ConfigurationHolder.configurationLiveData
    get() = configurationResource

/** A size of [dp] density-independent pixels, rounded to whole ones. */
internal fun sizeOf(dp: Double): Int = dp.roundToInt()

/** This many density-independent pixels in pixels. */
internal val Int.dpToPx: Int
    get() = dpToPx()
