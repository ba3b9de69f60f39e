/*
 * Updates the settings toolbar's navigation icon each time the settings navController changes
 * destination. It shows a close icon on the graph's start destination and a back arrow elsewhere,
 * both tinted with the palette's text-on-surface color.
 */
package app.callbacks

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.ui.binding.ToolbarScreenBinding
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey

class SettingsNavigationListener(val toolbar: ToolbarScreenBinding, val fragment: SettingsDetailsContainerFragment) :
  NavController.OnDestinationChangedListener
{
  // The start destination is read from the fragment's navController, not from the controller
  // passed in.
  override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?)
  {
    val navigationToolbar = toolbar.toolBar

    val settingsFragment = fragment

    // A close icon is shown when the new destination matches the start destination of navController's graph;
    // otherwise a back arrow.
    @DrawableRes val icon = if (destination.id == settingsFragment.navController.graph.startDestinationId)
    {
      R.drawable.ic_close
    }
    else
    {
      R.drawable.ic_arrow_back
    }

    // requireContext throws if the fragment is not attached to a context when the destination
    // changes.
    val drawable = AppCompatResources.getDrawable(settingsFragment.requireContext(), icon)
    // The tint is skipped when getDrawable returns null, and the null drawable is still assigned
    // to the toolbar.
    drawable?.setTint(settingsFragment.palette.color(CommonColorKey.TextOnSurface))
    navigationToolbar.navigationIcon = drawable
  }
}
