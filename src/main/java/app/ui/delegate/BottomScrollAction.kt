/*
 * A function object whose behaviour depends on which constructor built it. The first form sets one
 * shared flag to true and passes a second shared flag's value to a callback. The second form
 * changes nothing and only returns a text naming a property and the value it is being set to.
 */
package app.ui.delegate

import app.property.PropertyRef
import app.settings.SettingsStore
import wizard.popup.ValidateReference
import kotlin.jvm.internal.Ref

class BottomScrollAction : () -> Any {
    /**
     * 0 selects the flag-and-callback branch of invoke, and 1 selects the message branch.
     */
    private val kind: Int
    private val target: Any
    private val extra: Any?
    private val source: Any

    constructor(target: Ref.BooleanRef, callback: ValidateReference, parent: Ref.BooleanRef) {
        kind = 0
        this.target = target
        this.extra = callback
        this.source = parent
    }

    constructor(owner: SettingsStore, property: PropertyRef, value: Any?) {
        kind = 1
        this.target = owner
        this.source = property
        this.extra = value
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                (target as Ref.BooleanRef).element = true
                (extra as ValidateReference).invoke((source as Ref.BooleanRef).element)
                Unit
            }
            else -> "Setting property ${target::class.simpleName}.${(source as PropertyRef).name} to value: $extra"
        }
    }
}
