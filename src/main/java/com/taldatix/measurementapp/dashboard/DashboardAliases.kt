package com.taldatix.measurementapp.dashboard

import app.attribution.ProviderState
import app.lifecycle.util.ScheduledAction
import app.measurement.viewmodel.ConfigurationHolder
import app.task.TasksViewModel
import dialog.ActionEvent

/** The user's tasks as the dashboard shows them; same as [TasksViewModel]. */
typealias DashboardViewModel = TasksViewModel

/** Holder of the kit configuration; same as [ConfigurationHolder]. */
typealias ConfigurationContainer = ConfigurationHolder

/** The app's feature switches; same as [ProviderState]. */
typealias FeaturesConfiguration = ProviderState

/** Draws the loading, empty and error states of a screen; same as [ActionEvent]. */
typealias StateRenderer = ActionEvent

/** Same as [ScheduledAction]. */
typealias CoroutineAction = ScheduledAction
