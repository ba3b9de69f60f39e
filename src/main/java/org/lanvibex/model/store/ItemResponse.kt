/*
 * Serializable wrapper that carries one ShopItem2 under the key item.
 */
package org.lanvibex.model.store

import kotlinx.serialization.Serializable
import store.ShopItem2

@Serializable
data class ItemResponse(val item: ShopItem2)
