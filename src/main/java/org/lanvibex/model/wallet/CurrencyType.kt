/*
 * Enumerates currency kinds. Serialization goes through the companion, which delegates to an
 * EnumSerializer built from the qualified name, all constants, an empty map and Unsupported.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import lanvibex.cache.EnumSerializer

@Serializable(with = CurrencyType.Companion::class)
enum class CurrencyType {
    Virtual,
    Fiat,
    Crypto,
    Unsupported;

    companion object : KSerializer<CurrencyType> by EnumSerializer(
        CurrencyType::class.qualifiedName!!,
        values(),
        emptyMap(),
        Unsupported
    )
}
