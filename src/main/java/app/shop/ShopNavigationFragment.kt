/*
 * Coordinates the shop flow: it opens shop items and offers, runs device authentication for a
 * purchase, answers verification code callbacks and hides loading on several child fragments. The
 * shop and item details view models are built lazily, with factories chosen by whether their
 * constructors begin with a SavedStateHandle. openShopItem seeds the shop view model with the
 * chosen item and fresh purchase state, which unlock, the pending message and refresh later read.
 * observeViewModels must run before authenticatePurchase, since it assigns the authentication
 * controller.
 */
package app.shop

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.api.ModelSerializers
import app.biometric.DeviceAuthenticationController
import app.handlers.ActionDispatcher
import app.lifecycle.util.startActivitySafely
import app.measurement.tasks.StringKey
import app.navigation2.NavigationCoordinator2
import app.navigation.args.LockedTaskAction
import app.prompt.BaseFragment
import app.resource.popBackStackIf
import app.resource.reloadDefault
import app.store.StoreViewModel
import app.task.TaskItem
import app.ui.wallet.TransactionsView
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.shop.ShopDetailsPage
import com.taldatix.measurementapp.shop.ShopFragment
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementapp.shop.ShopVerificationContainerFragment
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import dialog.ErrorHandler
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.store.ShopItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf
import app.prompt.VerificationCodeCallbacks
import format.CborFormat
import format.TypeToken
import lanvibex.cache.ByteEncoder
import offers.Offer
import app.lambdas.getString

class ShopNavigationFragment : NavigationCoordinator2<ShopNavigationArgs>(), ShopRouter, ShopItemDetailsCallbacks, VerificationCodeCallbacks, TransactionsView, SettingsNavigator {

    lateinit var authenticationController: DeviceAuthenticationController

    val shopViewModel: StoreViewModel by lazy {
        val activity = requireActivity()
        val model = CommonDependency.SHOP_VIEW_MODEL
        // A view model whose constructor starts with a SavedStateHandle is created through the saved state owner
        val stateful = StoreViewModel::class.constructors
            .mapNotNull { it.parameters.firstOrNull() }
            .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
        // Both branches yield a Function0, and the unchecked cast lets ViewModelLazy take it as
        // the factory producer; on the stateful path DeferredAction kind 0 returns
        // ShopViewModelFactory kind 0 over ViewModelInitializer kind 0, which throws unless the
        // activity is a SavedStateRegistryOwner.
        @Suppress("UNCHECKED_CAST")
        val function = (if (stateful) {
            DeferredAction(0, ViewModelInitializer(model, activity, 0))
        } else {
            CreatorFactoryProducer(0, ViewModelCreator2(model, 0, activity))
        }) as () -> ViewModelProvider.Factory
        ViewModelLazy(
            StoreViewModel::class,
            ActivityStoreProducer(activity),
            function,
            ActivityExtrasProducer(0, activity)
        ).value
    }

    /**
     * Built the same way as shopViewModel, but with the item details dependency and its own
     * factory and extras producers; openShopItem resets its page before every navigation.
     */
    private val itemDetailsViewModel: ShopItemDetailsViewModel by lazy {
        val activity = requireActivity()
        val model = CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL
        // A view model whose constructor starts with a SavedStateHandle is created through the saved state owner
        val stateful = ShopItemDetailsViewModel::class.constructors
            .mapNotNull { it.parameters.firstOrNull() }
            .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
        @Suppress("UNCHECKED_CAST")
        val function = (if (stateful) {
            DetailsStateFactoryProducer(0, DetailsStateInitializer(model, 0, activity))
        } else {
            DetailsFactoryProducer(0, DetailsInitializer(model, 0, activity))
        }) as () -> ViewModelProvider.Factory
        ViewModelLazy(
            ShopItemDetailsViewModel::class,
            ActivityStoreProducer(activity),
            function,
            DetailsExtrasProducer(activity)
        ).value
    }

    /**
     * Resolved on first use without synchronization and used by openEmailApp; errorHandler3 is a
     * separate lazy over the same Koin key.
     */
    private val errorHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    /** The error handler, for the purchase callbacks (see ActionDispatcher kind 2, SwitchFunction kind 2). */
    val errorHandler3: Lazy<ErrorHandler> = inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    /** The activity the shop runs in. */
    fun requireActivity() = activity()

    /** The app's texts. */
    fun stringProvider() = strings()

    /**
     * The three route overrides delegate to the action builders below, so changing a destination
     * id there also changes the default, secondary and back routes.
     */
    override fun defaultRoute(): NavDirections = myForestAction()

    override fun secondaryRoute(): NavDirections = rootAction()

    override fun defaultBackRoute(): NavDirections = transactionsAction()

    /** The message that sends a new purchase code. */
    override fun getMessage(fragment: BaseFragment): LanviBexMessage<*>? = getPendingMessage(fragment)

    /** The code was accepted: the purchase goes on. */
    override fun onLoginFinished(fragment: BaseFragment) = refreshWallet(fragment)

    /** The code check ended without success: the check is closed. */
    override fun onVerificationCompleted(fragment: BaseFragment) { navController().popBackStackIf(ShopVerificationDestination) }

    /**
     * Super runs first; because authenticationController is lateinit, calling authenticatePurchase
     * before this method throws UninitializedPropertyAccessException.
     */
    override fun observeViewModels() {
        super.observeViewModels()

        // Replaced on every call, with the hosting activity passed as the Koin parameter.
        authenticationController = get(CommonDependency.DEVICE_AUTHENTICATION_CONTROLLER) { parametersOf(requireActivity()) }
    }

    override fun myForestAction(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_my_forest)

    override fun rootAction(): NavDirections = ActionOnlyNavDirections(R.id.action_to_root)

    override fun transactionsAction(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_transactions)

    fun navigateBack(from: BaseFragment) = hideFragmentLoading(from)

    /**
     * Reads requireShopItem, unlike getPendingMessage, which tolerates a missing item through the
     * nullable shopItem.
     */
    override fun onShopItemDetailsUnlock(from: ShopItemDetailsFragment)
        = openOffer(shopViewModel.requireShopItem())

    /**
     * These callbacks, like navigateBack, only hide the loading state on the calling fragment.
     */
    override fun onShopItemDetailsClosed(from: ShopItemDetailsFragment) = hideFragmentLoading(from)

    override fun onVerificationClosed(from: ShopVerificationContainerFragment) = hideFragmentLoading(from)

    override fun infoPageRoute(page: MeasurementInfoPage): NavDirections = MeasurementInfoAction(page)

    override fun onFileChosen(from: WebViewFragment, filePath: Uri?, takeImage: Uri?) = hideFragmentLoading(from)

    override fun attachTransactions(from: TransactionsFragment) = hideFragmentLoading(from)

    /**
     * The prompt result is routed to ActionDispatcher kind 2 with this fragment, and the third
     * argument is passed as null.
     */
    override fun authenticatePurchase(from: ShopItemDetailsFragment)
        = authenticationController.authenticate(
            requireActivity(),
            stringProvider().getString(StringKey.PURCHASE_CONFIRMATION_TITLE),
            null,
            ActionDispatcher(2, this)
        )

    /**
     * Reached from onLoginFinished: the verification destination goes through popBackStackIf
     * first, and then the shop items are reloaded.
     */
    fun refreshWallet(from: BaseFragment) {
        navController().popBackStackIf(ShopVerificationDestination)
        shopViewModel.items.reloadDefault()
    }

    /**
     * Null while no shop item is selected; otherwise the confirm request built by the view model,
     * and the fragment argument is not used.
     */
    fun getPendingMessage(from: BaseFragment): LanviBexMessage<*>?
        = shopViewModel.shopItem?.run { shopViewModel.buildConfirmRequest() }

    override fun openOffer(unlockable: Offer) {
        val navController = navController()
        // The offer is encoded with CBOR using the app serializers module, then byte-encoded with
        // Normal encoding, and the result becomes the LockedTaskAction argument.
        val encoded = ByteEncoder.encode(
            CborFormat(ModelSerializers.serializersModule).encode(TypeToken<Offer>(typeOf<Offer>()), unlockable),
            ByteEncoder.ByteEncoding.Normal
        )
        navigateWithDirection(navController, LockedTaskAction(encoded))
    }

    override fun openShopItem(from: ShopFragment, shopItem: ShopItem) {
        // The page, purchase UUID, confirmation status and purchase state are all reset before
        // navigating, so nothing from a previously opened item carries into this purchase.
        itemDetailsViewModel.page.setValue(ShopDetailsPage.INITIAL)
        shopViewModel.apply {
            purchaseUuid = UUID()
            this.shopItem = shopItem
            confirmPhoneNumberStatus.reset()
            purchaseShopItemState.reset()
        }
        navigateWithDirection(navController(), ActionOnlyNavDirections(R.id.action_to_shop_item_details))
    }

    override fun openEmailApp(from: BaseFragment) {
        val activity = requireActivity()
        // A selector intent for the main activity of the email app category; NEW_TASK starts it in
        // its own task, and errorHandler is passed to startActivitySafely.
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivitySafely(intent, errorHandler)
    }

    override fun openUserTask(userTask: TaskItem) {
        // This router does not serve user tasks, so any call throws IllegalStateException.
        throw IllegalStateException("Should not be called")
    }
}
