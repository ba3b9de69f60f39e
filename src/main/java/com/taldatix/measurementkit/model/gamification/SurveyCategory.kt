package com.taldatix.measurementkit.model.gamification

import app.api2.IdentifiedBase
import app.gamification.CategoryCode
import com.taldatix.measurementkit.model.common.Image
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

/**
 * Category stays plain data: any key deserializes, and only its code ties it to a CategoryCode.
 */
@Serializable
data class SurveyCategory(
    override val identifier: LiteralKey,
    val title: String,
    val image: Image?
) : IdentifiedBase<LiteralKey>() {
    // Finds the known category code whose identifier matches this category's key code, or null.
    fun getCode(): CategoryCode? = CategoryCode.entries.firstOrNull { it.identifier == identifier.code }
}
