/*
 * Defines the core request error family, whose one case here, Locked, reports unmet preconditions.
 * A serializers module registers Locked polymorphically under LanviBexError, and message() renders
 * the visible locks as an HTML list through the Localizer, falling back to generic text when none
 * are visible.
 */
package org.lanvibex.model.core

import org.lanvibex.model.common.Lock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import format.safeListOf
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.support.SafeList
import org.lanvibex.model.support.polymorphic
import app.api2.Localizer

@Serializable
public sealed class CoreError : LanviBexError() {

    public companion object {
        /** Log text of a core error (read by the Java message tables). */
        @JvmStatic
        public fun foregroundStateMessage(): String = "Core request failed"

        @JvmField
        internal val model = SerializersModule {
            // Registers Locked so it can be serialized and deserialized wherever a LanviBexError is
            // expected.
            polymorphic(LanviBexError::class, CoreError::class) {
                subclass(CoreError.Locked::class, CoreError.Locked.serializer())
            }
        }

        private val packageName = "org.lanvibex.core.errors"

        // LanviBex Error Codes
        private val UNKNOWN = object : LanviBexError.ErrorCompanion(packageName, Locked::class, "Unknown") {
            // Text for the case where no visible lock remains to be listed.
            override val defaultValue = "This action cannot be completed because all the necessary preconditions have not yet been met."
        }

        private val KNOWN = object : LanviBexError.ErrorCompanion(packageName, Locked::class, "Known") {
            // Heading placed before the itemized visible locks.
            override val defaultValue = "This action cannot be performed yet:"
        }

        private val messages = setOf(UNKNOWN, KNOWN)

    }

    /**
     * Serialized under the name Locked, and locks falls back to an empty list when the field is
     * absent.
     */
    @Serializable
    @SerialName("Locked")
    public class Locked(

        /** Pending preconditions */
        public val locks: SafeList<Lock<*>> = safeListOf()

    ) : CoreError() {

        /**
         * Hidden locks are dropped first, so a list holding only hidden locks yields the generic
         * UNKNOWN text, just as an empty list does.
         */
        override fun message(stringRepository: Localizer) = locks
            .filterNot { it.isHidden }
            .let { locks -> when {

                locks.isEmpty() -> stringRepository.format(UNKNOWN)

                else -> buildString {
                    append("<html>")
                    // The heading comes from KNOWN, and then each visible lock adds one list item
                    // holding its localized description.
                    append("<p>${stringRepository.format(KNOWN)}</p>")

                    append("<ul>")
                    for (lock in locks) {
                        append("<li>")
                        append(lock.description(stringRepository))
                        append("</li>")
                    }
                    append("</ul>")

                    append("</html>")
                }

            }}

    }

}
