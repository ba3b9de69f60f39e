package org.lanvibex.model.core

import java.time.ZoneId

/** Wraps a [ZoneId]; two time zones are equal when their zone ids are equal. */
class TimeZone(val zone: ZoneId) {
    val id get() = zone.id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is TimeZone && id == other.id
    }
    override fun hashCode() = id.hashCode()
    
    object Factory {
        fun systemDefault() = TimeZone(ZoneId.systemDefault())
    }
    
    companion object {
        /**
         * Its id is "UTC", so it never equals a wrapper of ZoneOffset.UTC, whose id is "Z".
         */
        @JvmField
        val UTC = TimeZone(ZoneId.of("UTC"))

        /** The device's time zone; same as [Factory.systemDefault]. */
        fun systemDefault() = Factory.systemDefault()

        /** Same as [systemDefault]. */
        fun current() = Factory.systemDefault()
    }
}
