/*
 * Supplies a value on demand, chosen by callbacksType. The value is a view from the account
 * binding, a content channel, a language, log text built around a captured error or object, Koin
 * parameters, or a new ActionHandler. Every numbered case returns directly, so only types outside
 * 0 to 10 reach the final AppLink message.
 */
package app.callbacks

import app.actions.AppLink
import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.dashboard.DashboardCoordinatorImpl
import kotlinx.serialization.SerializationException
import io.ktor.http.content.OutgoingContent

import org.koin.core.parameter.parametersOf

// Value suppliers, selected by callbacksType.
class LazyValueProvider(val callbacksType: Int, val arg: Any) : () -> Any? {
  public override fun invoke(): Any? {
    when (this.callbacksType) {
      0 -> {
        return (arg as SettingsAccountFragment).binding.containerPlaceholder
      }
      1 -> {
        return (arg as OutgoingContent.ReadChannelContent).readFrom()
      }
      2 -> {
        return (arg as LocalizedStringsDefinition.LocaleIdentifier).language
      }
      3 -> {
        return "Could not stop BlueDot GeoTriggering service: ${arg as Throwable}"
      }
      4 -> {
        return "Could not deserialize response: ${arg as SerializationException}"
      }
      5 -> {
        return PersistentStorageProvider.encryptionKeyMissingMessage(arg as String)
      }
      6 -> {
        return "Failed loading configuration: ${arg as Exception}"
      }
      7 -> {
        return "Failed to record screen performance trace onFragmentPaused for fragment " + arg as Fragment
      }
      8 -> {
        val fragment = arg as DashboardCoordinatorImpl
        return parametersOf(fragment.state, fragment.state)
      }
      9 -> {
        return parametersOf(arg as StartupActivity)
      }
      10 -> {
        // Type 12 matches no numbered ActionHandler branch. The returned handler therefore takes
        // its else path and turns login link requests into a forced sign-in or sign-up for this
        // fragment.
        return ActionHandler(12, arg as LoginHomeFragment)
      }
    }
    return "Failed to handle url: ${arg as AppLink}. Preventing fallback that opens the same app."
  }
}
