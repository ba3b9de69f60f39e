/*
 * Lets a lifecycle listener receive the settings details container fragment it works with.
 */
package app.callbacks

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment

interface SettingsDetailsView : LifecycleEventListener
{
  fun bindFragment(fragment: SettingsDetailsContainerFragment)
}
