package com.taldatix.measurementkit.model.user

import app.api2.HasDetails
import app.api2.IdentifiedBase
import com.taldatix.measurementkit.model.common.Image
import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.LocalDate
import lanvibex.cache.UuidSerializer

/**
 * Partial information of the user details.
 */
@Serializable
data class UserSummary(
    override val identifier: LiteralKey,

    @Serializable(with = UuidSerializer::class) val uuid: UUID,

    val country: String,
    val name: String?,
    val postalCode: String?,
    val birthDate: LocalDate?,
    val gender: Gender?,
    val city: String?,
    val isDemo: Boolean,
    val images: Set<Image>,

    override val details: UserDetails? = null
) : IdentifiedBase<LiteralKey>(), HasDetails<UserDetails>
