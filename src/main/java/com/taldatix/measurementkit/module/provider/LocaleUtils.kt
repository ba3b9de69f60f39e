/*
 * Builds the locale from the stored language and country codes, falling back to the system default
 * for each missing part.
 */
package com.taldatix.measurementkit.module.provider

import format.SerialLocale
import format.TypeToken
import java.util.Locale

object LocaleUtils {

    /**
     * Forwards the call to the storage unchanged and adds nothing of its own.
     */
    fun <T : Any> setValueWithDefaults(manager: PersistentStorage, key: String, type: TypeToken<T>, value: T, override: Boolean, fromJs: Boolean = false) {
        manager.setValue(key, type, value, override, fromJs)
    }

    fun resolveLocale(manager: PersistentStorage): SerialLocale {
        // A stored country code wins; otherwise the system's is used. When neither exists, the
        // locale gets no country.
        val country: String = (manager.countryCode ?: Locale.getDefault().country.ifEmpty { null }).orEmpty()

        val language = manager.languageCode ?: SerialLocale(Locale.getDefault()).language

        return SerialLocale(Locale(language, country))
    }

}
