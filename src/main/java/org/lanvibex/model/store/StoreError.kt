/*
 * Defines a sealed family of store errors with one serializable subtype, ItemNotPurchasable, whose
 * text comes from a localizer given the subtype's companion. The companion's SerializersModule
 * lets a decoder resolve that subtype by its serial name whether the declared type is
 * LanviBexError or StoreError. Each subtype's companion takes packageName and its own class.
 */
package org.lanvibex.model.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import app.api2.Localizer
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.LanviBexError.ErrorCompanion
import org.lanvibex.model.support.polymorphic

@Serializable
sealed class StoreError : LanviBexError() {
    companion object {
        /** Log text of a failed store request (read by the Java message tables). */
        @JvmStatic
        fun processingMessage(): String = "Store request failed"

        /**
         * Passed together with the subtype's class to every ErrorCompanion in this hierarchy.
         */
        val packageName = "org.lanvibex.store.errors"
        @JvmField
        val model = SerializersModule {
            // Registers the subtype under both parents, so it decodes whether the declared type is
            // LanviBexError or StoreError.
            listOf(
                LanviBexError::class,
                StoreError::class
            ).forEach { parent ->
                polymorphic(
                    parent,
                    ItemNotPurchasable::class,
                    ItemNotPurchasable.serializer()
                )
            }
        }

        private val messages: Set<ErrorCompanion> = setOf(
            ItemNotPurchasable
        )


    }

    /**
     * This serial name, not the class name, is what polymorphic JSON records and matches for this
     * subtype.
     */
    @Serializable
    @SerialName("ItemNotPurchasable")
    class ItemNotPurchasable : StoreError() {
        companion object: ErrorCompanion(packageName, ItemNotPurchasable::class) {
            override val defaultValue =
                "This item cannot be purchased anymore, please try with a different one."
        }

        /**
         * Hands the companion, which holds packageName, the class and defaultValue, to the
         * localizer's format.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }
    }
}
