/*
 * Supplies a value that is computed only when invoked, chosen by kind, and casts target to the one
 * type that kind expects, so a mismatched pair fails with ClassCastException only at call time.
 * Kinds 0 and 1 build dependency parameter holders. Kinds 5 and 6 delegate to builders, and kind 8
 * returns a set of server addresses. Kinds 2, 3, 4, 7 and the rest produce log message strings
 * that embed target, so the string is built only if the supplier is actually called.
 */
package app.action

import app.dependency.parametersOf
import app.logging.BackgroundTaskOptions
import app.devmenu.DevMenuFragment
import app.service.tasks.ResponseBuilder
import app.navigation2.NavigationCoordinator
import app.util.activityHost
import com.taldatix.measurementapp.app.AppDependencies
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import org.lanvibex.foundation.provider.LanviBexMessageWrapper

class DeferredMessageSupplier(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? {
        val target = target
        return when (kind) {
            0 -> {
                val fragment = target as ZenreRixWinnersFragment
                // The result handler with kind 0 reloads this fragment's view model when it
                // receives a refresh signal.
                val onResult = ResultActionHandler(0, fragment)
                val onClick = ClickActionHandler(0, fragment)
                val host = activityHost(fragment.requireActivity())
                parametersOf(
                    fragment,
                    AppDependencies.PlaceholderOptions(onResult, null, onClick, host, null, 234)
                )
            }
            1 -> {
                parametersOf((target as NavigationCoordinator).scope)
            }
            2 -> {
                "Could not run foreground service: ${target as Throwable}"
            }
            3 -> {
                "Registered background task with identifier: org.lanvibex.backgroundMessageProcessingTask and options: ${target as BackgroundTaskOptions}"
            }
            4 -> {
                target as LanviBexMessageWrapper
                // Uses the runtime class of the wrapped message, so the log names the concrete
                // message type rather than the declared one.
                val messageClass = target.message::class
                val scheduleOptions = target.options
                "Deserialized message of type: $messageClass with schedule options: $scheduleOptions"
            }
            5 -> {
                MeasurementApplication.buildMessage(target as StringBuilder)
            }
            6 -> {
                (target as ResponseBuilder.Pending).build()
            }
            7 -> {
                "Could not start location updates: no permission given for ${target as Set<*>}"
            }
            8 -> {
                // Because the result is a Set, a configured server URL equal to one of the fixed
                // entries appears only once.
                setOf(
                    "https://service.example:443",
                    "https://service.test.example:443",
                    "https://staging.example:443",
                    "https://office.example:1443",
                    "http://10.0.2.2:8080",
                    (target as DevMenuFragment).appInfo.serverUrl
                )
            }
            else -> {
                "Failed retrieving phone number status: ${target as Exception}"
            }
        }
    }
}
