/*
 * Sealed vote categories, serialized polymorphically under their SerialName tags, each exposing a
 * typed value.
 */
package com.taldatix.measurementkit.model.gamification

import com.taldatix.measurementkit.model.user.Gender
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class VoteCategory<R> {
    abstract val value: R

    @Serializable @SerialName("Gender")
    data class GenderCategory(override val value: Gender) : VoteCategory<Gender>()

    /**
     * A singleton that stores nothing, so value is computed as Unit.
     */
    @Serializable @SerialName("Total")
    object TotalCategory : VoteCategory<Unit>() { override val value: Unit get() = Unit }
}
