/*
 * Models survey-style questions as a sealed, serializable hierarchy of immutable items:
 * multi-option, single-option, number, text, date and info. Each holds its question text,
 * grouping, ordering and reward metadata plus an optional answer. Each subtype narrows answer to
 * one concrete type and reports that type as a KType through answerType. withAnswer takes an
 * untyped input, checks or converts it, and returns a copy carrying the answer; wrong input raises
 * IllegalArgumentException and the original is never modified. The SerialName values serve as the
 * polymorphic type names in serialized form.
 */
package com.taldatix.measurementkit.model.user

import app.api2.Coded
import app.api2.IdentifiedBase
import com.taldatix.measurementkit.model.common.ImageSet
import format.safeListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Reward
import org.lanvibex.model.support.SafeList
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@Serializable
sealed class Qualification : IdentifiedBase<Coded>() {
    /**
     * Every subtype narrows this to LiteralKey, so LiteralKey must be a Coded.
     */
    abstract override val identifier: Coded
    abstract val question: String
    /**
     * Each subtype narrows this to its own nullable answer type, and null means the question is
     * still open.
     */
    abstract val answer: Any?
    abstract val answerType: KType
    abstract val groups: Set<QualificationGroup>
    abstract val order: Int
    abstract val version: Int
    abstract val type: QualificationType?
    abstract val rewards: SafeList<Reward<*, *>>
    abstract val tag: String?
    abstract val questionInfo: String?
    abstract val images: ImageSet

    /**
     * Subtypes return a copy of themselves with the answer set, or throw IllegalArgumentException
     * when the input has the wrong type or cannot be converted.
     */
    abstract fun withAnswer(answer: Any): Qualification

    /**
     * Info overrides answer to always return null, so an info item is never answered.
     */
    val isAnswered get() = answer != null

    @Serializable
    @SerialName("MultiOptionQualification")
    data class MultiOption(
        override val identifier: LiteralKey,
        override val question: String,
        override val answer: Set<QualificationAnswer>?,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val type: QualificationType?,
        override val rewards: SafeList<Reward<*, *>>,
        val possibleAnswers: List<QualificationAnswer>,
        override val tag: String? = null,
        override val questionInfo: String? = null,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        override val answerType: KType get() = typeOf<Set<QualificationAnswer>>()

        override fun withAnswer(answer: Any): MultiOption {
            // Because answer is non-null, this yields null only when it is not a Set, and the
            // require then fails through the false fallback. An empty set passes because all is
            // true on an empty collection, so setOf() leaves the item answered with no options.
            val result = answer as? Set<*>?
            require(result?.all { it is QualificationAnswer } ?: false) {
                "Answer should be of type Set<QualificationAnswer>"
            }
            // The element check above is what makes this unchecked cast hold at runtime.
            @Suppress("UNCHECKED_CAST")
            return copy(answer = result as? Set<QualificationAnswer>)
        }
    }

    @Serializable
    @SerialName("SingleOptionQualification")
    data class SingleOption(
        override val identifier: LiteralKey,
        override val question: String,
        override val answer: QualificationAnswer?,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val type: QualificationType?,
        override val rewards: SafeList<Reward<*, *>>,
        val possibleAnswers: List<QualificationAnswer>,
        override val tag: String? = null,
        override val questionInfo: String? = null,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        override val answerType: KType get() = typeOf<QualificationAnswer>()

        override fun withAnswer(answer: Any): SingleOption {
            // Any value that is not a QualificationAnswer becomes null here and is rejected by the
            // require below.
            val result = answer as? QualificationAnswer
            require(result != null) {
                "Answer should be of type QualificationAnswer"
            }
            return copy(answer = result)
        }
    }

    @Serializable
    @SerialName("NumberQualification")
    data class Number(
        override val identifier: LiteralKey,
        override val question: String,
        override val answer: Long?,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val type: QualificationType?,
        override val rewards: SafeList<Reward<*, *>>,
        val placeholder: String? = null,
        val minValue: Long? = null,
        val maxValue: Long? = null,
        override val tag: String? = null,
        override val questionInfo: String? = null,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        override val answerType: KType get() = typeOf<Long>()

        /**
         * Unlike Date, this converts instead of checking the type: any value whose text parses as
         * a Long is accepted. For example, Int 42 becomes 42L and the string "42" also gives 42L,
         * while "3.5" throws.
         */
        override fun withAnswer(answer: Any): Number =
            try {
                copy(answer = answer.toString().toLong())
            } catch (e: Exception) {
                throw IllegalArgumentException(
                    "Answer should be parseable to Long"
                )
            }
    }

    @Serializable
    @SerialName("TextQualification")
    data class Text(
        override val identifier: LiteralKey,
        override val question: String,
        override val answer: String?,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val type: QualificationType?,
        override val rewards: SafeList<Reward<*, *>>,
        val valueType: TextQualificationValueType,
        val placeholder: String? = null,
        val minLength: Int? = null,
        val maxLength: Int? = null,
        val regex: String? = null,
        override val tag: String? = null,
        override val questionInfo: String? = null,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        override val answerType: KType get() = typeOf<String>()

        override fun withAnswer(answer: Any): Text {
            // Only a String is accepted; other values, even ones with a readable toString, are
            // rejected.
            val text = answer as? String
            require(text != null) {
                "Answer should be of type String"
            }
            return copy(answer = text)
        }
    }

    @Serializable
    @SerialName("DateQualification")
    data class Date(
        override val identifier: LiteralKey,
        override val question: String,
        override val answer: Long?,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val type: QualificationType?,
        override val rewards: SafeList<Reward<*, *>>,
        val minValue: Long? = null,
        val maxValue: Long? = null,
        override val tag: String? = null,
        override val questionInfo: String? = null,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        override val answerType: KType get() = typeOf<Long>()

        override fun withAnswer(answer: Any): Date {
            // The value must already be a Long. A boxed Int such as 5 fails this cast, although
            // Number.withAnswer would accept it.
            val result = answer as? Long
            require(result != null) {
                "Answer should be of type Long"
            }
            return copy(answer = result)
        }
    }

    @Serializable
    @SerialName("InfoQualification")
    data class Info(
        override val identifier: LiteralKey,
        override val question: String,
        override val groups: Set<QualificationGroup>,
        override val order: Int,
        override val version: Int,
        override val questionInfo: String?,
        val info: String,
        override val images: ImageSet = ImageSet.empty
    ) : Qualification() {
        /**
         * These members are fixed rather than constructor parameters, so an info item serializes
         * without them and always reports no answer, no type, no tag and no rewards.
         */
        override val answer: Any? get() = null
        override val answerType: KType get() = typeOf<Unit>()
        override val type: QualificationType? get() = null
        override val tag: String? get() = null
        override val rewards: SafeList<Reward<*, *>> get() = safeListOf()

        // An info item takes no answer, so it stays unchanged.
        override fun withAnswer(answer: Any): Qualification =
            this
    }
}
