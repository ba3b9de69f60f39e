package org.lanvibex.model.gamification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.LanviBexError.ErrorCompanion
import app.api2.Localizer as StringRepository

@Serializable
sealed class GamificationError : LanviBexError() {
    companion object {
        /** Log text of a failed gamification request (read by the Java message tables). */
        @JvmStatic
        fun sdkEventMessage(): String = "Gamification request failed"

        // Set before model: building model creates TaskError's companion, which reads this value.
        private val packageName = "org.lanvibex.gamification.errors"

        // Registers TaskError as a polymorphic subtype of both error base classes.
        @JvmField
        val model: SerializersModule = SerializersModule {
            polymorphic(LanviBexError::class) {
                subclass(TaskError::class, TaskError.serializer())
            }
            // Each base type needs its own entry; without this one, decoding as GamificationError
            // rejects TaskError.
            polymorphic(GamificationError::class) {
                subclass(TaskError::class, TaskError.serializer())
            }
        }

        /**
         * A new subtype must be added here and to both model blocks.
         */
        val messages: Set<ErrorCompanion> = setOf(TaskError)
    }

    /**
     * The "TaskError" serial name is the stored type discriminator, so renaming the class leaves
     * serialized data readable, but changing this name breaks it.
     */
    @Serializable
    @SerialName("TaskError")
    class TaskError(): GamificationError() {
        override fun message(stringRepository: StringRepository): String {
            return stringRepository.format(Companion)
        }

        companion object: ErrorCompanion(packageName, TaskError::class) {
            override val defaultValue = "You can't perform this task at this moment. Please try again later."
        }
    }
}
