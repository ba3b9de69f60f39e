package app.shop

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.gamification.reward.RewardAmount
import app.params.ParameterFactory
import app.params.ParameterValues
import com.taldatix.measurementapp.shop.ShopFragment
import coordinator.PlaybookState

/*
 * The names DeferredValueSupplier gives the values it works on.
 */

/** The shop list screen (kind 0). */
typealias ShopScreen = ShopFragment

/** A coordinator, whose current navigation state is its controller (kind 6). */
typealias StateHolder = PlaybookState<*>

/** Koin parameters holding [parameters]; see [ParameterFactory.create]. */
internal fun ParameterFactory.of(vararg parameters: Any?): ParameterValues = create(*parameters)

/** The shop list's arguments, as the saved state its view model starts from. */
internal fun ShopFragment.shopArguments(): SavedStateHandle = SavedStateHandle.createHandle(null, arguments)

/** The arguments [this] screen was opened with. */
internal fun Fragment.arguments(): Bundle? = arguments

/** The controller the coordinator navigates with. */
internal fun PlaybookState<*>.snapshot(): NavController = navController()

/** Redraws a view and what it holds (kind 5). */
internal object Invalidation {
    fun invalidate(view: View) = view.invalidate()
}

/** The transform amounts go through before they are shown; see [RewardAmount.Companion.formatter]. */
internal val RewardAmount.Companion.transform: ((RewardAmount) -> RewardAmount)? get() = formatter

/** Leaves an amount as it is. [kind] is not used. */
class IdentityTransform(private val kind: Int) : (RewardAmount) -> RewardAmount {
    override fun invoke(amount: RewardAmount): RewardAmount = amount
}

/** A settings screen (kind 9). */
typealias SettingsScreen = app.callbacks.SettingsBaseFragment<*>
