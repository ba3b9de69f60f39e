package com.taldatix.measurementapp.playbook

import ui.expandable.Expandable

/**
 * A reference to the method [name] of [owner], bound to [receiver], that toggles an entry of a
 * playbook list; [arity], [signature] and [flags] describe the reference as the compiler does.
 */
class SelectionToggleFunction(
    private val arity: Int,
    private val receiver: Any?,
    private val owner: Class<*>,
    private val name: String,
    private val signature: String,
    private val flags: Int,
) : (Expandable<*>) -> Unit {
    override fun invoke(item: Expandable<*>) {
        val method = owner.methods.firstOrNull { it.name == name && it.parameterCount == arity }
            ?: throw IllegalStateException("No method $signature on $owner")
        method.invoke(receiver, item)
    }
}
