package app.lambdas

import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition

/** Every string key the definition has, over all groups and locales. */
internal fun LocalizedStringsDefinition.computeStrings(): Set<String> =
    groups.asSequence().flatMap { it.definitions }.flatMap { def -> def.strings.keys }.toSet()
