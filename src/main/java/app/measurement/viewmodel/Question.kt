/*
 * Holds one wizard step: its title, input, rewards, info text, images and the Qualification it
 * came from, if any.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.user.Qualification

import app.api2.Coded

import org.lanvibex.common.UUID
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Reward

open class Question<T>(
    val title: String,
    val input: StepInput<T>,
    val rewards: Map<Coded, Reward<*, *>>,
    val info: String?,
    val qualification: Qualification?,
    val images: ImageSet
) {

    /**
     * The identifier must be a LiteralKey or null, otherwise the cast throws. Without a
     * qualification, each instance gets a new random UUID string.
     */
    val code: String = (qualification?.identifier as LiteralKey?)?.code ?: UUID().toString()

    /** Same as [info]: the explanation shown above the step, if any. */
    val questionInfo: String? get() = info
}
