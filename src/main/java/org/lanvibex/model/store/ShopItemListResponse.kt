/*
 * Serializable wrapper holding a single list of ShopItem entries.
 */
package org.lanvibex.model.store

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
data class ShopItemListResponse(val shopItems: SafeList<ShopItem>)
