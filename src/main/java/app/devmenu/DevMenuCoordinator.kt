/*
 * Opens the developer menu as a dialog fragment and closes it, optionally relaunching the app from
 * StartupActivity in a new task. showDevMenu must run before dismissDevMenu, because it stores the
 * activity used for the relaunch. isDevMenuEnabled follows the configuration's debug flag.
 */
package app.devmenu

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.activity.BaseActivity
import app.prompt.DelegateFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.launch.StartupActivity
import dialog.AppConfiguration
import org.koin.core.component.KoinComponent

class DevMenuCoordinator: DevMenuLauncher, KoinComponent {
    private val configuration: AppConfiguration by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(CommonDependency.APP_CONFIGURATION)
    }

    /**
     * Set only by showDevMenu; reading it earlier throws, so a restart needs a prior showDevMenu.
     */
    private lateinit var activity: BaseActivity

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) {
        throw IllegalStateException("Expected onStateChange event to be forwarded to the application coordinators")
    }

    override fun dismissDevMenu(from: DevMenuFragment, restart: Boolean) {
        from.dismiss()
        if (restart) {
            // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so the
            // app starts again from StartupActivity.
            activity.startActivity(Intent(activity, StartupActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun showDevMenu(activity: BaseActivity) {
        this.activity = activity

        DevMenuFragment().show(activity.supportFragmentManager, "dev_menu")
    }

    override val isDevMenuEnabled: Boolean
        get() = configuration.isDebug
}
