package login

import android.net.Uri
import androidx.core.os.bundleOf
import app.measurement.tasks.StringKey
import app.resource.invokeSafely
import com.taldatix.measurementapp.R
import com.taldatix.measurementkit.model.common.Configuration

/**
 * Opens the web page whose address is read from the configuration, titled [contentKey], and tells
 * the user when it could not be shown.
 */
internal class ConfigurationAction(
    private val transform: Function1<Configuration, String?>,
    private val owner: LoginCoordinatorImpl,
    private val contentKey: String,
) : Function1<Configuration, Unit> {
    override fun invoke(configuration: Configuration) {
        // The transform runs on every call; its string is the address of the page. A
        // configuration without the address shows nothing.
        val result = transform.invoke(configuration)
        // A null result from invokeSafely is treated as not handled.
        val executed = result?.let { url ->
            owner.navController().invokeSafely {
                navigate(R.id.action_to_web_view, bundleOf("title" to contentKey, "url" to Uri.parse(url)))
            }
        }
        if (executed == null) {
            // Nothing handled the content, so tell the user it is not available
            owner.messagePresenter.onMessage(
                owner.strings.format(StringKey.CONTENT_NOT_AVAILABLE_MESSAGE),
                owner.hostActivity()
            )
        }
    }
}
