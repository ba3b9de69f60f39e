package services

import app.action.DispatchFunction2A
import app.activity.BaseActivity
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.ConfigurationHolder
import app.prompt.ButtonRole
import app.resource.Resource
import app.resource.observeResource
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.common.VersionStatus
import dialog.AppConfiguration
import dialog.DialogAction
import dialog.DialogFactory
import dialog.Startable
import dialog.StyleSheet
import kotlin.time.Duration.Companion.days
import org.lanvibex.model.core.Timestamp
import support.links.ApplicationLinkRegistry

/**
 * Watches the remote configuration for [activity]: a debug build says once that it runs a test
 * version, and a version the service marks as outdated gets an update prompt (a required update
 * can't be dismissed; a suggested one is shown at most once a day).
 */
class DefaultVersionStatusController(
    private val activity: BaseActivity,
    private val configurationContainer: ConfigurationHolder,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
    private val localizer: Localizer,
    appConfiguration: AppConfiguration,
    private val linkRegistry: ApplicationLinkRegistry,
    private val dialogPresenter: DialogFactory,
    styleSheet: StyleSheet,
) : Startable {

    override fun start() {
        val testVersionNotice = DispatchFunction2A(2, activity)
        observeResource(configurationContainer.configurationResource, activity) { resource, state ->
            testVersionNotice(resource, state)
            if (state is Resource.Success) promptForUpdate(state.data)
        }
    }

    private fun promptForUpdate(configuration: Configuration) {
        val required = configuration.versionStatus == VersionStatus.ForceUpdate
        if (configuration.versionStatus == VersionStatus.Ok) return
        if (!required) {
            val storage = measurementKit.sendBlocking(PersistentStorageMessage())
            val last = storage.lastSuggestedUpdateTimestamp
            if (last != null && Timestamp() - last < 1.days) return
            storage.lastSuggestedUpdateTimestamp = Timestamp()
        }
        val update = DialogAction(localizer.format(StringKey.BUTTON_UPDATE), ButtonRole.Positive, { openStorePage() }, dismissOnClick = !required)
        dialogPresenter.createDialog(
            activity = activity,
            title = localizer.format(StringKey.APP_UPDATE_TITLE),
            icon = null,
            message = localizer.format(if (required) StringKey.APP_UPDATE_REQUIRED_MESSAGE else StringKey.APP_UPDATE_SUGGESTED_MESSAGE),
            cancelable = !required,
            actions = if (required) listOf(update) else listOf(update, DialogAction(localizer.format(StringKey.BUTTON_LATER), ButtonRole.Cancel)),
            identifier = VersionStatus::class,
        )
    }

    private fun openStorePage() {
        linkRegistry.handleUrl(activity, "https://play.google.com/store/apps/details?id=${activity.packageName}", true) {}
    }
}
