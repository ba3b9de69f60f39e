package app.lambdas

import app.api2.Localizer
import app.attribution.ProviderState
import app.configuration.PersistentStorageMessage
import app.navigation2.BaseDelegateFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementkit.module.provider.PersistentStorage
import dialog.StyleSheet
import org.koin.android.ext.android.get

/** The style sheet the screen is drawn with. */
internal val BaseDelegateFragment<*>.styleSheet: StyleSheet
    get() = stylesheet

/** The texts of the screen. */
internal val BaseDelegateFragment<*>.localizer: Localizer
    get() = stringRepository

/** Which features the app has; read when the value is first asked for. */
internal val ProfileHomeFragment.featuresConfiguration: Lazy<ProviderState>
    get() = lazy(LazyThreadSafetyMode.NONE) { get<ProviderState>(CommonDependency.FEATURES_CONFIGURATION) }

/** The user's stored settings, read from the kit when the value is first asked for. */
internal val ProfileHomeFragment.lazyDependencies: Lazy<PersistentStorage>
    get() = lazy(LazyThreadSafetyMode.NONE) { measurementKit.sendBlocking(PersistentStorageMessage()) }

/** Whether the features are known yet; see [ProviderState.isReady]. */
internal fun ProviderState.isReady(): Boolean = isReady

/** Whether the app plays its sound effects. */
internal fun PersistentStorage.isSoundEffectsEnabled(): Boolean = isSoundEffectsEnabled

/** The colour of destructive entries (such as logging out): the error colour. */
internal fun StyleSheet.destructiveColor(): Int = color(com.taldatix.measurementkit.viewmodel.style.CommonColorKey.Error)

/** Closes the coordinator's screen. */
internal fun app.navigation2.NavigationCoordinator.close() = dismiss()
