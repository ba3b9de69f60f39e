package store

import app.gamification.reward.KeyedItem

import org.lanvibex.model.core.LiteralKey

/**
 * Shop item keyed by a [LiteralKey].
 */
interface ShopItem2 : KeyedItem<LiteralKey> {

  /**
   * Human-readable name for this item.
   */
  val title: String
}
