package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LocalDate

/**
 * The request to initiate the user deletion
 *
 * @property birthDate the user's date of birth
 */
@Serializable
public class UserDeletionRequest internal constructor(public val birthDate: LocalDate?)
