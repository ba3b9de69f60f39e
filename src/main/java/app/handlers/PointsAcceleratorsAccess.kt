package app.handlers

import com.taldatix.measurementapp.databinding.FragmentPointsAcceleratorsBinding
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment

/** The views of the points accelerators screen. */
internal fun PointsAcceleratorsFragment.getBinding(): FragmentPointsAcceleratorsBinding = binding
