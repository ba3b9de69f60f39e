/*
 * Supplies Reminder as the element type of a typed source.
 */
package reminder

import app.callbacks4.TypedSource
import kotlin.reflect.KClass

internal object ReminderTypeProvider : TypedSource<Reminder> {
    override val type: KClass<Reminder>
        get() = Reminder::class
}
