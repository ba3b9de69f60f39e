package app.callbacks

import androidx.annotation.DrawableRes
import app.ui.binding.ToolbarScreenBinding
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.navigation.H_2
import app.navigation.o_2

class SettingsNavigationListener(val toolbar: ToolbarScreenBinding, val fragment: SettingsDetailsContainerFragment) :
  o_2.b_2
{
  override fun a(controller: o_2, destination: H_2)
  {
    val navigationToolbar = toolbar.toolbar

    val settingsFragment = fragment

    // A close icon is shown when the new destination matches the id read from navController.i();
    // otherwise a back arrow.
    @DrawableRes val icon = if (destination.h == settingsFragment.navController.i().l)
    {
      R.drawable.ic_close
    }
    else
    {
      R.drawable.ic_arrow_back
    }

    val drawable = h.a_2.a(settingsFragment.U(), icon)
    // If no drawable is found, null is still assigned and the icon is cleared.
    drawable?.setTint(settingsFragment.palette.value[CommonColorKey.TextOnSurface])
    navigationToolbar.navigationIcon = drawable
  }
}
