package app.lambdas

import android.widget.FrameLayout
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.profile.ProfileHomeFragment

/** The views of the profile home, bound over its current view. */
internal val ProfileHomeFragment.binding: FragmentProfileBinding
    get() = FragmentProfileBinding.bind(requireView())

/** Where the profile's loading, empty and error states are placed: the layout's root frame. */
internal val FragmentProfileBinding.profileRecyclerViewState: FrameLayout
    get() = root
