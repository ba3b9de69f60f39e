package app.shop

import android.widget.AutoCompleteTextView
import androidx.fragment.app.FragmentActivity
import app.core2.Result
import app.device.ConfigKey
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import app.ui.binding.FormBinding2
import com.google.android.material.switchmaterial.SwitchMaterial
import dialog.AppConfiguration
import dialog.ErrorHandler
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus

/*
 * The names UiEventHandler (kind 3, the developer menu's apply button) gives the parts of the
 * developer menu it works with.
 */

/** The server address field. */
internal val FormBinding2.serverUrlInput: AutoCompleteTextView get() = serverUrlText

/** The country code override field. */
internal val FormBinding2.countryCodeInput: AutoCompleteTextView get() = countryCodeText

/** The "days since first sign in" override field. */
internal val FormBinding2.daysSinceFirstSignInInput: AutoCompleteTextView get() = daysInstalledText

/** The switch for the debug (development) mode. */
internal val FormBinding2.developmentModeCheckBox: SwitchMaterial get() = debugLoggingSwitch

/** The switch that resets the stored state when the new settings are applied. */
internal val FormBinding2.persistCheckBox: SwitchMaterial get() = resetStateSwitch

/** The key the kit's configuration keeps [this] setting under. */
internal fun ConfigKey.key(): String = value

/** The app's settings, which the menu changes. */
internal fun DevMenuFragment.developerSettings(): AppConfiguration = appInfo

/** The kit, which applies the new settings. */
internal fun DevMenuFragment.taskRunner(): LanviBexMessageBus = configStore

/** The menu's views. */
internal fun DevMenuFragment.binding(): FormBinding2 = binding

/** The handler that shows the menu's errors. */
internal val DevMenuFragment.errorPresenter: Lazy<ErrorHandler> get() = lazyOf(errorDialog)

/** Whoever opened the menu. */
internal fun DevMenuFragment.navigator(): DevMenuNavigator = delegate

/** Closes the menu; with [restart] the app starts again. */
internal fun DevMenuNavigator.close(from: DevMenuFragment, restart: Boolean) = dismissDevMenu(from, restart)

/** Turns the debug mode on or off. */
internal fun AppConfiguration.setDevelopmentMode(enabled: Boolean) = setDebug(enabled)

/** Sends [message] to the kit; [callback] gets the answer. */
internal fun <R> LanviBexMessageBus.submit(message: LanviBexMessage<out R>, callback: (Result<R>) -> Unit) =
    requestAsync(message, callback)

/**
 * The answers to what a screen sent to the kit, selected by [kind] and handled on [target].
 * Kind 2: the developer menu's new settings were applied; the app starts again with them, or
 * the error is shown.
 */
class CompletionHandler(private val kind: Int, private val target: Any) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        when (kind) {
            else -> {
                val fragment = target as DevMenuFragment
                val error = result.exceptionOrNull()
                if (error == null) {
                    fragment.navigator().close(fragment, true)
                } else {
                    val activity: FragmentActivity? = fragment.activity
                    if (activity != null) fragment.errorDialog.show(error, activity)
                }
            }
        }
    }
}

/*
 * The names UiEventHandler (kind 2, the "report" button of an error placeholder) gives the
 * placeholder and its error reporter.
 */

/** The id of the unexpected server error the placeholder shows; null for any other state. */
internal val com.taldatix.measurementapp.app.DefaultPlaceholder.linkUrl: String?
    get() {
        val error = (resource as? app.resource.Resource.Failure<*>)?.error
        val serverError = (error as? com.taldatix.measurementkit.module.common.RestException)?.error
        return (serverError as? com.taldatix.measurementkit.model.common.MeasurementKitError.UnexpectedError)?.information
    }

/** The placeholder's view, null while it is not shown. */
internal fun com.taldatix.measurementapp.app.DefaultPlaceholder.currentView(): android.view.View? = getRootView()

/** The screen the placeholder is shown in, as far as its view tells. */
internal class PlaceholderScreen(val activity: FragmentActivity?)

/** The screen the placeholder's view is shown in. */
internal val com.taldatix.measurementapp.app.DefaultPlaceholder.fragment: PlaceholderScreen
    get() {
        val view = getRootView() ?: return PlaceholderScreen(null)
        val fragment = runCatching { androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(view) }.getOrNull()
        return PlaceholderScreen(fragment?.activity)
    }

/** The app's error reporter, which mails the error id to support. */
internal val com.taldatix.measurementapp.app.DefaultPlaceholder.urlOpener: Lazy<dialog.Filter2>
    get() = lazy {
        org.koin.core.context.GlobalContext.get()
            .get<dialog.Filter2>(com.taldatix.measurementapp.common.CommonDependency.ERROR_REPORTER)
    }

/** Reports the error [errorId] from [activity]. */
internal fun dialog.Filter2.open(errorId: String, activity: FragmentActivity) = accept(errorId, activity)
