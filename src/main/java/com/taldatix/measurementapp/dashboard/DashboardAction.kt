package com.taldatix.measurementapp.dashboard

/** A button of the dashboard: its [title] and what tapping it does. */
class DashboardAction(
    val title: String,
    val onClick: () -> Unit,
)
