package app.attribution

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider


/**
 * Provides a saved-state view model factory for the host's activity, using the
 * activity's intent extras as default arguments.
 *
 * @param stateFactory The view models constructor.
 */
class ExtrasFactoryProvider(
    private val host: PermissionDialogHost,
    private val stateFactory: ViewModelCreator
) : () -> ViewModelProvider.Factory {

    /**
     * Called lazily by ViewModelLazy, so it reads the host's activity at that moment. A missing
     * intent or extras gives the factory no default arguments.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val activity = host.activity
        val intent: Intent? = host.activity.intent
        val extras: Bundle? = intent?.extras
        return HandleViewModelFactory(stateFactory, activity, extras)
    }
}
