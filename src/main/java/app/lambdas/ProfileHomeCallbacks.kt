/*
 * Declares the callbacks a profile home host supplies on top of lifecycle events: binding a
 * profile fragment, observing content for given settings, exposing tracked content data and
 * showing a text message.
 */
package app.lambdas

import app.callbacks.SettingsItem
import app.callbacks.SettingsItem2
import app.prompt.LifecycleEventListener
import app.resource.TrackedLiveData
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import org.lanvibex.module.support.io.ContentData

interface ProfileHomeCallbacks : LifecycleEventListener {
    fun bindProfile(fragment: ProfileHomeFragment)

    fun observeContent(fragment: ProfileHomeFragment, settings: SettingsItem<SettingsItem2>)

    fun getContent(): TrackedLiveData<ContentData>

    fun showMessage(fragment: ProfileHomeFragment, text: String)
}
