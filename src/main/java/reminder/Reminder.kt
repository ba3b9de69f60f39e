package reminder

import app.api2.Coded
import app.api2.Identifiable
import com.taldatix.measurementkit.model.rating.ReminderThreshold
import org.lanvibex.common.UUID
import org.lanvibex.model.core.LiteralKey

data class Reminder(
    val uuid: UUID,
    val type: ReminderType,
    val threshold: ReminderThreshold?,
    val completion: (Boolean) -> Unit

) : Identifiable<Coded> {

    /**
     * Identity is the UUID's string form, so reminders sharing a uuid share an identifier.
     */
    override val identifier: Coded =
        LiteralKey(uuid.toString())
}

/** The name the app's screens use for a [Reminder] handed to them. */
typealias ReminderRequest = Reminder
