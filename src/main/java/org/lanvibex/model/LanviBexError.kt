package org.lanvibex.model

import app.api2.LocalizedString
import app.api2.Localizer
import app.api2.LocalizerHolder
import kotlin.reflect.KClass

/**
 * Base of every error the backend reports in a response body. Subclasses are serializable and
 * registered polymorphically under this class; each one turns itself into user-facing text with a
 * [Localizer], usually through the [ErrorCompanion] of its class.
 */
abstract class LanviBexError {

    private var errorCode: Int? = null

    /**
     * The status code the error came with, when one was set.
     */
    val code: Int?
        get() = errorCode

    fun setCode(code: Int) {
        errorCode = code
    }

    /**
     * The user-facing text of this error.
     */
    abstract fun message(stringRepository: Localizer): String

    /**
     * The text with the localizer currently installed in [LocalizerHolder].
     */
    val message: String
        get() = message(LocalizerHolder.localizerProvider.value)

    /**
     * Adds the fields that should show in [toString]; errors without fields add nothing.
     */
    open fun buildToString(builder: ToStringBuilder) {
    }

    override fun toString(): String =
        ToStringBuilder(this::class.simpleName ?: "LanviBexError").also { buildToString(it) }.toString()

    /**
     * The localizable text of one error class. The key is the error package name followed by the
     * class name, plus the variant for classes that have several texts; [defaultValue] is used when
     * no translation is known. `$1`, `$2`, ... in the text take the arguments given to the
     * localizer.
     */
    abstract class ErrorCompanion(
        val packageName: String,
        val realClass: KClass<*>,
        val variant: String? = null
    ) : LocalizedString {

        abstract val defaultValue: String

        override val key: String
            get() = buildString {
                append(packageName).append('.').append(realClass.simpleName)
                variant?.let { append('.').append(it) }
            }

        override val defaultText: String
            get() = defaultValue

        override fun toString(): String = key
    }

    /**
     * Collects `name=value` pairs and renders them as `Name(a=1, b=2)`, or just `Name` when there
     * are none.
     */
    class ToStringBuilder(private val name: String) {
        private val fields = mutableListOf<Pair<String, Any?>>()

        fun add(value: Any?, name: String): ToStringBuilder {
            fields += name to value
            return this
        }

        override fun toString(): String =
            if (fields.isEmpty()) name
            else fields.joinToString(", ", "$name(", ")") { (field, value) -> "$field=$value" }
    }
}
