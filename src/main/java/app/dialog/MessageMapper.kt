package app.dialog

import app.resource.Optional

/**
 * Maps the value of a successful result before a callback gets it; [kind] picks the mapping:
 * [UNWRAP_OPTIONAL] takes the value out of an [Optional] (other values pass unchanged), any other
 * kind passes the value unchanged.
 */
class MessageMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        UNWRAP_OPTIONAL -> if (value is Optional<*>) value.value else value
        else -> value
    }

    companion object {
        const val UNWRAP_OPTIONAL = 2
    }
}
