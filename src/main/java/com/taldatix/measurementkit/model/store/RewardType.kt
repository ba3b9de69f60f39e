/*
 * Lists the kinds of reward a store item can carry and gives them a custom kotlinx.serialization
 * serializer: the companion object serves as that serializer and forwards its descriptor, encoding
 * and decoding to one shared enum serializer.
 */
package com.taldatix.measurementkit.model.store

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = RewardType.Companion::class)
enum class RewardType {
   GiftCard, Donation, CashEquivalent, RewardLink, Unknown;

   // Values that are not recognized decode as Unknown
   companion object : KSerializer<RewardType> {
      /**
       * JvmField makes the delegate a plain static field on RewardType, so Java code reads it
       * without a getter.
       */
      @JvmField
      val delegate = EnumSerializer(
         RewardType::class.java.typeName,
         RewardType.values(),
         emptyMap(),
         RewardType.Unknown
      )

      override val descriptor: SerialDescriptor
         get() = delegate.descriptor

      override fun serialize(encoder: Encoder, value: RewardType) {
         delegate.serialize(encoder, value)
      }

      override fun deserialize(decoder: Decoder): RewardType {
         return delegate.deserialize(decoder)
      }
   }

}
