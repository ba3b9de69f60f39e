package app.action

import androidx.recyclerview.widget.RecyclerView
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.profile.ProfileHomeFragment

/** The views of the profile home, bound over its current view. */
internal val ProfileHomeFragment.binding: FragmentProfileBinding
    get() = FragmentProfileBinding.bind(requireView())

/** The content the profile's loading, empty and error states are shown over: its list. */
internal val FragmentProfileBinding.statusView: RecyclerView
    get() = recyclerView
