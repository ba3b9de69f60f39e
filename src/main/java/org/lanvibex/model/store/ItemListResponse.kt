/*
 * Serializable wrapper that carries a list of ShopItem2 entries in a SafeList.
 */
package org.lanvibex.model.store

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList
import store.ShopItem2

@Serializable
data class ItemListResponse(val items: SafeList<ShopItem2>)
