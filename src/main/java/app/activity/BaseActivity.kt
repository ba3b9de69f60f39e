package app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.actions.Linkable
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.devmenu.DevMenuCoordinator
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import app.devmenu.showDevMenuIfAllowed
import app.lifecycle.util.ShakeDetector
import com.taldatix.measurementapp.common.CommonDependency
import dialog.AppConfiguration
import dialog.MessageListener
import org.koin.android.ext.android.inject
import support.links.ApplicationLinkRegistry
import support.links.LinkActionHandler
import support.links.LinkResult

/**
 * Base of the app's activities. It gives them the kit, the strings, the configuration and the
 * message presenter, takes the links that reach the activity (none by default), and opens the
 * developer menu when the device is shaken in a build that has one.
 */
abstract class BaseActivity(@LayoutRes contentLayoutId: Int = 0) :
    AppCompatActivity(contentLayoutId),
    LinkActionHandler,
    DevMenuNavigator {

    val measurementKit: ManagedRuntime<MeasurementKit> by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    val strings: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    val appConfig: Lazy<AppConfiguration> = inject(CommonDependency.APP_CONFIGURATION, LazyThreadSafetyMode.NONE)

    val messagePresenter: Lazy<MessageListener> = inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    internal val devMenu = DevMenuCoordinator()

    protected val linkRegistry: Lazy<ApplicationLinkRegistry> =
        inject(CommonDependency.APPLICATION_LINK_REGISTRY, LazyThreadSafetyMode.NONE)

    /**
     * Whether the link an intent opens this activity with (ACTION_VIEW data, such as
     * https://jaggerapp.com/app/... or jaggerapp://...) is handed to the link registry, which
     * passes it to the activity registered for it. An activity that only forwards its intent
     * turns this off.
     */
    protected open val handlesIntentLinks: Boolean get() = true

    private var shakeDetector: ShakeDetector? = null

    private val shakeListener = object : ShakeDetector.ShakeListener {
        override fun onShake() {
            showDevMenuIfAllowed(this@BaseActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shakeDetector = ShakeDetector(this)
    }

    /** Runs after the subclass's onCreate, so its screens can take the link. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) handleIntentLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntentLink(intent)
    }

    private fun handleIntentLink(intent: Intent?) {
        if (intent != null && handlesIntentLinks && !isFinishing) {
            linkRegistry.value.handleIntent(this, intent, false) {}
        }
    }

    /** Shakes are listened for only while the activity is in front. */
    override fun onResume() {
        super.onResume()
        shakeDetector?.start(shakeListener)
    }

    override fun onPause() {
        shakeDetector?.stop(shakeListener)
        super.onPause()
    }

    /**
     * Takes a link that reached this activity. The base activity handles none; subclasses take
     * theirs and pass the rest here.
     */
    override fun handle(context: Context, link: Linkable, completion: () -> Unit): LinkResult = LinkResult.None

    override fun dismissDevMenu(from: DevMenuFragment, restart: Boolean) {
        devMenu.dismissDevMenu(from, restart)
    }

    companion object {
        internal const val DEV_MENU_TAG = "dev_menu"

        /**
         * Set once the test version notice has been shown, so it shows once per process whichever
         * activity is in front.
         */
        @JvmStatic
        var loggingOut: Boolean = false
    }
}
