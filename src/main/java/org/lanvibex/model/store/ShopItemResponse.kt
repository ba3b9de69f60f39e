/*
 * Serializable wrapper that carries one ShopItem under the key shopItem.
 */
package org.lanvibex.model.store

import kotlinx.serialization.Serializable

@Serializable
data class ShopItemResponse(val shopItem: ShopItem)
