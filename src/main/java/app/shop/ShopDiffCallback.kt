package app.shop

import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.shop.ShopAdapter.ShopListItem
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Two-argument callbacks selected by [mode]: 0 tells whether two shop rows show the same item,
 * any other mode builds an application dependency from a scope and its parameters.
 */
class ShopDiffCallback(@JvmField val mode: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (mode) {
            0 -> {
                // Both casts throw ClassCastException on anything but a ShopListItem. Rows of
                // different kinds are never the same item.
                val oldItem = first as ShopListItem
                val newItem = second as ShopListItem
                when {
                    oldItem is ShopListItem.HeaderItem && newItem is ShopListItem.HeaderItem -> oldItem == newItem
                    // Product rows count as the same item when their identifiers match, even if
                    // their other contents differ.
                    oldItem is ShopListItem.ProductItem && newItem is ShopListItem.ProductItem -> oldItem.item.identifier == newItem.item.identifier
                    oldItem is ShopListItem.PlaceholderItem && newItem is ShopListItem.PlaceholderItem -> oldItem == newItem
                    else -> false
                }
            }
            else -> MeasurementApplication.provideDefinition(first as Scope, second as ParametersHolder)
        }
    }
}
