package app.callbacks

import app.lambdas.FragmentDelegate
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment

interface SettingsDetailsView : FragmentDelegate
{
  // Implementations receive the container fragment through this call.
  fun bindFragment(fragment: SettingsDetailsContainerFragment)
}
