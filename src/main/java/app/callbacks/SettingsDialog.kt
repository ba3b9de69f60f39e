package app.callbacks

import android.app.Dialog
import android.content.Context
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment

class SettingsDialog(val fragment: SettingsDetailsContainerFragment, context: Context, themeId: Int) :
  Dialog(context, themeId)
{
  override fun onBackPressed()
  {
    val navController = fragment.navController
    // Back is consumed when the settings navController's navigateUp() returns true. Only otherwise does the
    // dialog handle it.
    if (navController.navigateUp())
    {
      return
    }
    else
    {
      super.onBackPressed()
    }
  }
}
