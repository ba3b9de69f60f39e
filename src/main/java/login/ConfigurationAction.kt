package login

import app.callbacks.ActionHandler2
import app.measurement.tasks.StringKey
import app.resource.invokeSafely
import com.taldatix.measurementkit.model.common.Configuration

/**
 * Runs a content action built from the configuration and tells the user when nothing handled it.
 */
internal class ConfigurationAction(
    private val transform: Function1<Configuration, String>,
    private val owner: LoginCoordinatorImpl,
    private val contentKey: String,
) : Function1<Configuration, Unit> {
    override fun invoke(configuration: Configuration) {
        // The transform runs on every call; its string becomes the action's payload.
        val result = transform.invoke(configuration)
        // A null result from invokeSafely is treated as not handled.
        val executed = owner.taskExecutor().invokeSafely(ActionHandler2(contentKey, 2, result))
        if (executed == null) {
            // Nothing handled the content, so tell the user it is not available
            owner.messagePresenter.value.onMessage(
                owner.strings().getString(StringKey.CONTENT_NOT_AVAILABLE_MESSAGE),
                owner.hostActivity()
            )
        }
    }
}
