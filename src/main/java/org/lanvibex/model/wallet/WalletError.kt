/*
 * Defines wallet errors as a sealed hierarchy. Each error resolves its message through the
 * Localizer from its own companion, which carries a shared package name and an English default
 * text. The outer companion builds a SerializersModule that registers both subclasses under
 * LanviBexError and WalletError, so either base type can decode them by serial name. It also
 * exposes the set of message companions.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.subclass
import app.api2.Localizer
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.LanviBexError.ErrorCompanion
import org.lanvibex.model.support.polymorphic

@Serializable
sealed class WalletError : LanviBexError() {
    @Serializable
    @SerialName("InvalidCurrency")
    class InvalidCurrency : WalletError() {
        override fun message(stringRepository: Localizer): String {
            return stringRepository.resolve(Companion)
        }

        companion object : ErrorCompanion(packageName, InvalidCurrency::class) {
            override val defaultValue = "The currency you supplied is not supported."
        }
    }

    @Serializable
    @SerialName("InsufficientFunds")
    class InsufficientFunds : WalletError() {
        override fun message(stringRepository: Localizer): String {
            return stringRepository.resolve(Companion)
        }

        companion object : ErrorCompanion(packageName, InsufficientFunds::class) {
            override val defaultValue = "You don\u2019t have enough funds to complete this transaction. Please try again later."
        }
    }

    companion object {
        /** Log text of a failed wallet request (read by the Java message tables). */
        @JvmStatic
        fun appStateMessage(): String = "Wallet request failed"

        /**
         * This is passed as the first argument to each ErrorCompanion, so both errors share this
         * prefix.
         */
        private val packageName = "org.lanvibex.wallet.errors"

        // Registers the wallet errors as subclasses of both LanviBexError and WalletError.
        @JvmField
        val model = SerializersModule {
            arrayOf(LanviBexError::class, WalletError::class).forEach {
                polymorphic(it) {
                    subclass(InvalidCurrency.serializer())
                    subclass(InsufficientFunds.serializer())
                }
            }
        }

        /**
         * This holds both error companions. The set and the module above each list the subclasses
         * separately.
         */
        internal val messages: Set<ErrorCompanion> = setOf(
            InvalidCurrency.Companion,
            InsufficientFunds.Companion
        )
    }
}
