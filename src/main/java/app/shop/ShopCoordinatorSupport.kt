package app.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.savedstate.SavedStateRegistryOwner
import app.biometric.DeviceAuthenticationController
import app.handlers.ActionDispatcher
import app.resource.LiveResource
import app.store.StoreViewModel
import com.taldatix.measurementapp.common.CommonDependency

/*
 * The pieces the shop's coordinator (ShopNavigationFragment) is built from: its routes, and the
 * producers of the activity-scoped view models it shares with the shop screens.
 */

/** What the shop's coordinator hands to the main screen: the main screen's navigation events. */
typealias ShopNavigationArgs = app.lanralix.ui.NavigationEvent

/** The routes of the shop tab: its forest page, its root and the wallet's transactions. */
interface SettingsNavigator {
    /** Opens the user's forest. */
    fun myForestAction(): NavDirections

    /** Goes back to the tab's root. */
    fun rootAction(): NavDirections

    /** Opens the wallet's transactions. */
    fun transactionsAction(): NavDirections
}

/** The purchase of the selected item, which runs again once the purchase code was accepted. */
val StoreViewModel.items: LiveResource<Unit, Unit> get() = purchaseShopItemState

/** True for the bottom sheet holding the purchase code check, the one dialog the shop opens. */
internal object ShopVerificationDestination : (NavDestination) -> Boolean {
    override fun invoke(destination: NavDestination): Boolean = destination is DialogFragmentNavigator.Destination
}

/** Asks for the device's lock with the answer going to [onUpdate]; see [DeviceAuthenticationController.authenticate]. */
internal fun DeviceAuthenticationController.authenticate(
    owner: LifecycleOwner,
    title: String,
    negativeText: String?,
    onUpdate: ActionDispatcher
) = authenticate(owner, title, negativeText) { resource -> onUpdate(resource) }

/** The view model store of [activity], where the shop's shared view models are kept. */
class ActivityStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

/** The creation extras of [activity]; [kind] is not used. */
class ActivityExtrasProducer(private val kind: Int, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

/** Same as [ActivityExtrasProducer], for the item details view model. */
class DetailsExtrasProducer(private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

/** A factory of the shop view model, made by [creator] (see [ViewModelCreator2], kind 0). */
class CreatorFactoryProducer(private val kind: Int, private val creator: ViewModelCreator2) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = NavigationViewModelFactory(kind, creator)
}

/**
 * The item details view model of [dependency] in [activity]'s store, for a view model that takes
 * a SavedStateHandle; throws unless [activity] is a SavedStateRegistryOwner. [kind] is not used.
 */
class DetailsStateInitializer(
    private val dependency: CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL,
    private val kind: Int,
    private val activity: ComponentActivity
) : () -> Any {
    override fun invoke(): Any {
        if (activity !is SavedStateRegistryOwner) {
            throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
        }
        return zb.b_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null, null)
    }
}

/** The item details view model of [dependency] in [activity]'s store. [kind] is not used. */
class DetailsInitializer(
    private val dependency: CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL,
    private val kind: Int,
    private val activity: ComponentActivity
) : () -> Any {
    override fun invoke(): Any = zb.a_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null)
}

/** A factory that hands out what [initializer] makes, whatever class is asked for. */
private class InitializerFactory(private val initializer: () -> Any) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = initializer() as T
}

/** A factory of the item details view model made by [initializer]; [kind] is not used. */
class DetailsStateFactoryProducer(private val kind: Int, private val initializer: DetailsStateInitializer) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = InitializerFactory(initializer)
}

/** Same as [DetailsStateFactoryProducer], for a view model without saved state. */
class DetailsFactoryProducer(private val kind: Int, private val initializer: DetailsInitializer) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = InitializerFactory(initializer)
}

/** A factory of the view model [initializer] resolves, whatever class is asked for; [kind] is not used. */
class NavigationFactoryProducer(private val kind: Int, private val initializer: () -> Any) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = InitializerFactory(initializer)
}
