/*
 * Resolves localized strings for a client group and a locale from serialized definitions,
 * organized as groups, each holding strings for several locales. Two lazily built views back both
 * lookups: a nested map from group to locale identifier to strings, and the set of every key.
 * Lookups try the requested group before the default group, and within each group try the locale
 * candidates in order.
 */
package com.taldatix.measurementkit.model.common

import app.api2.LocalizedString
import format.SerialLocale
import format.toLocaleTag
import kotlinx.serialization.Serializable

@Serializable
class LocalizedStringsDefinition(
    val groups: List<GroupDefinition>
) {
    @Serializable
    class GroupDefinition(
        val group: ClientGroup,
        val definitions: List<LocaleDefinition>
    )

    @Serializable
    class LocaleDefinition(
        val locale: LocaleIdentifier,
        val strings: LocalizedStrings
    )

    @Serializable
    data class LocaleIdentifier(val language: String, val country: String? = null) {
        /**
         * For example, language "EN" with country "us" gives "en_US"; with no country it gives
         * "en".
         */
        val identifier: String
            get() = country
                ?.let { "${language.lowercase()}_${it.uppercase()}" }
                ?: language.lowercase()

        companion object {
            val DEFAULT = LocaleIdentifier("default")
        }
    }

    /**
     * Built on first use; if a group or locale identifier repeats, associate keeps the last entry.
     */
    private val definitionMap: Map<ClientGroup, Map<String, LocalizedStrings>> by lazy {
        groups
            .associate { group ->
                group.group to
                        group
                            .definitions
                            .associate { it.locale.identifier to it.strings }
            }
    }

    /**
     * Union of keys across all groups and locales, so filter can return keys defined only in the
     * default group.
     */
    private val allKeys: Set<String> by lazy {
        groups.asSequence().flatMap { it.definitions }.flatMap { def -> def.strings.keys }.toSet()
    }

    // The requested group first, then the default group as fallback.
    private fun getGroupResolveOrder(group: ClientGroup): List<ClientGroup> =
        listOf(group, ClientGroup.Default)

    // Full locale tag first, then the language alone, then the default definitions.
    private fun getLocaleResolveOrder(locale: SerialLocale): List<String> =
        listOf(
            locale.toLocaleTag(),
            locale.language.lowercase(),
            LocaleIdentifier.DEFAULT.identifier
        )


    /**
     * The group loop is outer, so a requested-group "default" locale entry beats an exact-locale
     * entry in the default group; keys with no match in any candidate are dropped.
     */
    fun filter(group: ClientGroup, locale: SerialLocale): LocalizedStrings {
        val groupResolveOrder = getGroupResolveOrder(group)
        val localeResolveOrder = getLocaleResolveOrder(locale)

        val filtered = allKeys
            .associateWith { key ->
                groupResolveOrder
                    .firstNotNullOfOrNull { g ->
                        definitionMap[g]?.let { map ->
                            localeResolveOrder
                                .firstNotNullOfOrNull { l ->
                                    map[l]?.get(key)
                                }
                        }
                    }
            }
            .filterValues { it != null }
            .mapValues { it.value!! }

        return LocalizedStrings(filtered)
    }

    /**
     * Same resolution order as filter, for one key; returns null when no group or locale candidate
     * defines it.
     */
    fun resolveLocalizedString(key: LocalizedString, group: ClientGroup, locale: SerialLocale): String? {
        val groupResolveOrder = getGroupResolveOrder(group)
        val localeResolveOrder = getLocaleResolveOrder(locale)
        return groupResolveOrder
            .firstNotNullOfOrNull { g ->
                definitionMap[g]?.let { m ->
                    localeResolveOrder
                        .firstNotNullOfOrNull { l ->
                            m[l]?.get(key.key)
                        }
                }
            }
    }

}
