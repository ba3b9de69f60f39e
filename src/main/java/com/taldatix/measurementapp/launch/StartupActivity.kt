package com.taldatix.measurementapp.launch

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import app.activity.BaseActivity
import app.configuration.PersistentStorageMessage
import app.lambdas.RoutingLambda
import app.prompt.DelegateFragment
import com.taldatix.measurementkit.module.provider.PersistentStorage

/**
 * The launcher. It shows nothing itself: it opens the onboarding on the first start, and after that
 * the login screen for a logged-out user or the main screen, handing on the link it was started
 * with.
 */
class StartupActivity : BaseActivity() {

    /** The kit's persistent storage, read for whether the onboarding is still to be shown. */
    val viewModel: Lazy<PersistentStorage> = lazy(LazyThreadSafetyMode.NONE) {
        measurementKit.sendBlocking(PersistentStorageMessage())
    }

    /** Opens the onboarding; once it closes, the route is decided again. */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { route() }

    /** The link it was started with is handed on with the route, to be taken there. */
    override val handlesIntentLinks: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) route()
    }

    /** It hosts no fragments, so it has no fragment events to follow. */
    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) = Unit

    private fun route() {
        // A logout time handed to this activity is passed on to the login screen.
        val logoutTime = intent?.takeIf { it.hasExtra(LOGOUT_TIME) }?.getLongExtra(LOGOUT_TIME, 0L)
        RoutingLambda(this, 2, logoutTime).invoke(null)
    }

    companion object {
        const val LOGOUT_TIME = "LOGOUT_TIME"
    }
}
