/*
 * Declares the two store API endpoints as singleton routes, each bound to a private definition
 * with version V1 and a fixed path. Both definitions use the path as their template and build
 * concrete paths through ApiPaths.buildApiPath from the given arguments.
 */
package store

import app.api2.ApiDefinition
import app.api2.ApiEndpoint
import app.api2.ApiPaths
import app.api2.ApiVersion

/** Store API endpoints for purchasing shop items and retrieving the item catalog. */
sealed class StoreRoute(definition: ApiDefinition) : ApiEndpoint(definition) {

  data object ShopItems : StoreRoute(ShopItemsRoute)

  data object Purchase : StoreRoute(PurchasePath)

  /** Path definitions for the routes. */
  private object ShopItemsRoute : ApiDefinition {
    override val version: ApiVersion = ApiVersion.V1
    override val path: String = "/store/shop/items"
    override val template: String get() = path
    override fun render(arguments: List<String>): String = ApiPaths.buildApiPath(this, arguments)
  }

  private object PurchasePath : ApiDefinition {
    override val version: ApiVersion = ApiVersion.V1
    override val path: String = "/store/shop/purchase"
    override val template: String get() = path
    override fun render(arguments: List<String>): String = ApiPaths.buildApiPath(this, arguments)
  }
}
