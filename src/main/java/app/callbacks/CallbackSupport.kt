package app.callbacks

import androidx.lifecycle.LifecycleCoroutineScope
import app.lifecycle.util.ScheduledAction

/**
 * Starts the scheduled action in [scope]; the same as [ScheduledAction.trigger], so a start while
 * an earlier run is pending is dropped.
 */
internal fun ScheduledAction.start(scope: LifecycleCoroutineScope) = trigger(scope)

/** The type of code the verification screen checks, e-mail address or phone number. */
internal fun app.prompt.BaseFragment.getVerificationType() = verificationType

/** The screen's view binding; see [app.prompt.BindingDelegateFragment.binding]. */
internal fun app.prompt.BindingDelegateFragment<*, *>.getViewBinding(): androidx.viewbinding.ViewBinding = binding

/** The kit the coordinator's messages go to. */
internal fun coordinator.PlaybookState<*>.getMessenger(): org.lanvibex.foundation.LanviBexMessageBus = getSyncSession()

/** Sends [message] to the kit and waits for its answer. */
internal fun <R> org.lanvibex.foundation.LanviBexMessageBus.request(message: org.lanvibex.foundation.LanviBexMessage<out R>): R =
    sendBlocking(message)

/** The configuration WorkManager runs with. */
internal val androidx.work.impl.WorkManagerImpl.helper: androidx.work.Configuration get() = configuration

/** The state of the fingerprint recording. */
internal fun com.taldatix.measurementkit.module.provider.ProviderContract.getSyncState() = defaultConfig

/** Whether a recording is starting or running. */
internal fun app.device.FingerprintState.isActive() =
    this == app.device.FingerprintState.Starting || this == app.device.FingerprintState.Running

/**
 * The activity the coordinator's screens are in: both the context and the lifecycle owner of the
 * dialogs it shows.
 */
internal val coordinator.PlaybookState<*>.state: androidx.fragment.app.FragmentActivity get() = getActivity()
