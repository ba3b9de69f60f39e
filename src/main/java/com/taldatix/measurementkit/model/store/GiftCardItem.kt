/*
 * Models a serializable store item of fixed value in one currency, handing its identifier and a
 * computed title to the shared identified and shop item types.
 */
package com.taldatix.measurementkit.model.store

import com.taldatix.measurementkit.model.common.Image
import app.api2.IdentifiedBase
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.support.SafeSet
import org.lanvibex.model.wallet.Currency
import store.ShopItem2

@Serializable
data class GiftCardItem(
   override val identifier: LiteralKey,
   val name: String,
   val body: String,
   val disclaimer: String?,
   val redemptionInstructions: String?,
   val images: SafeSet<Image>,
   val currency: Currency,
   val value: Decimal,
   val brandName: String,
   val terms: String?,
   val rewardType: RewardType,
): IdentifiedBase<LiteralKey>(), ShopItem2 {

   override val key: LiteralKey get() = identifier
   /**
    * Recomputed on each read from the currency symbol, then the rounded value, then a space and
    * the name.
    */
   override val title: String
      get() = "${currency.symbol}${value.round()} $name"
}
