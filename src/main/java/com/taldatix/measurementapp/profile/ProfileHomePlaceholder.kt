package com.taldatix.measurementapp.profile

import app.lambdas.DispatchFunction0
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.databinding.FragmentProfileBinding

/**
 * The placeholder of the profile home: it covers the profile list inside the layout's root frame,
 * and its retry button loads the profile again.
 */
internal fun ProfileHomeFragment.placeholderOptions() = DefaultPlaceholder.PlaceholderOptions(
    { profileViewModel.refreshProfile() },
    { FragmentProfileBinding.bind(requireView()).recyclerView },
    DispatchFunction0(0, this),
    null,
    null,
)
