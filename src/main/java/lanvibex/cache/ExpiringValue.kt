/*
 * Holds a value that reads as null once its expiry time has passed and its condition lambda
 * returns true; Factory.create sets the expiry to the current time plus a time to live.
 */
package lanvibex.cache

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

data class ExpiringValue<T : Any>(
	private val _value: T,
	private val expirationTimeMillisecondsSinceEpoch: Long,
	private val expirationCondition: () -> Boolean
) {
	object Factory {
		@JvmStatic
		fun <T : Any> create(flags: Int, ttl: Duration, value: T): ExpiringValue<T> {
			// bit 2 of the flags selects the default time to live
			val effectiveTtl = if ((flags and 2) != 0) DEFAULT_TTL else ttl
			return ExpiringValue(
				_value = value,
				expirationTimeMillisecondsSinceEpoch = System.currentTimeMillis() + effectiveTtl.inWholeMilliseconds,
				expirationCondition = { true }
			)
		}
	}
	companion object {
		const val DEFAULT_FLAGS: Int = 0
		val DEFAULT_TTL: Duration = 1.minutes
		init {
			1000000.minutes
		}
	}
	/**
	 * Evaluated on every read and never cached: a value made with a one-minute ttl reads as null
	 * from the first millisecond past expiry, as long as expirationCondition() returns true.
	 */
	val value: T? get() = if (System.currentTimeMillis() > expirationTimeMillisecondsSinceEpoch && expirationCondition()) null else this._value
}
