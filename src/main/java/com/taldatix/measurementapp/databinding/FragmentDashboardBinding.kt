package com.taldatix.measurementapp.databinding

import app.ui.binding.RefreshableListBinding

/** The binding of the dashboard tab (fragment_dashboard); same as [RefreshableListBinding]. */
typealias FragmentDashboardBinding = RefreshableListBinding
