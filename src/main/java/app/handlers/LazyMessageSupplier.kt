/*
 * Zero-argument supplier that, depending on kind, builds a log message from payload, reads a value
 * from a fragment or URL, or runs an action. As a function object it defers that work until invoke
 * runs, so a message such as kind 8's text is built only when requested. Every branch casts
 * payload to the type its kind expects, so a mismatched kind and payload throws
 * ClassCastException.
 */
package app.handlers

import kotlin.reflect.KType
import androidx.fragment.app.Fragment
import app.prompt.ActionHandler
import app.params.ParameterFactory
import app.configuration.PersistentStorageMessage
import app.resource.Resource
import app.text.StringUtils
import io.ktor.http.Url
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment
import com.taldatix.measurementapp.settings.legal.SettingsLegalFragment
import com.taldatix.measurementkit.module.provider.FingerprintFile
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.google.firebase.messaging.RemoteMessage

class LazyMessageSupplier(val kind: Int, val payload: Any) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return (payload as PollsFragment).binding.emptyViewContainer
            }
            1 -> {
                val fragment: Fragment = payload as ModifyPhoneNumberFragment
                return ParameterFactory.create(fragment.requireContext(), fragment.viewLifecycleOwner)
            }
            2 -> {
                return (payload as SettingsLegalFragment).managedRuntime.sendBlocking(PersistentStorageMessage())
            }
            3 -> {
                return "Conversion data error: " + (payload as String)
            }
            4 -> {
                val message = payload as RemoteMessage
                return "Notification: " + message.notification
            }
            5 -> {
                val url = payload as Url
                // Part of the URL from the first '/' after "scheme://" up to the '#' fragment
                val firstSlash = url.toString().indexOf('/', startIndex = "${url.protocol.name}://".length)
                var path: String = ""
                if (firstSlash != -1) {
                    val length = url.toString().length
                    val startFragment = url.toString().indexOf('#', firstSlash)
                    path = if (startFragment == -1) url.toString().substring(firstSlash, length) else url.toString().substring(firstSlash, startFragment)
                }

                return path
            }
            6 -> {
                return "Failed with exception: " + (payload as Throwable)
            }
            7 -> {
                return "Created fingerprint file: " + (payload as FingerprintFile)
            }
            8 -> {
                val failure = payload as Resource.Failure<*>
                return "Could not load verification profile: " + failure.error
            }
            9 -> {
                return StringUtils.concat("Failed parsing Appsflyer conversion data: ", (payload as Throwable).message)
            }
            10 -> {
                // Takes the first type in the list and returns its classifier; get(0) throws on an
                // empty list and !! throws when the classifier is null.
                return ((payload as ArrayList<*>).get(0) as KType).classifier!!
            }
            11 -> {
                // A null exception message becomes the empty string.
                return (payload as IllegalArgumentException).message ?: ""
            }
            else -> {
                (payload as ActionHandler).invoke(true)
                // This branch runs the ActionHandler with true for its effect and returns Unit
                // instead of a message.
                return Unit
            }
        }
    }
}
