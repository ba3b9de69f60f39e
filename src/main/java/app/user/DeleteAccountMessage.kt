/*
 * Carries an optional birth date for account deletion; toString shows only that field.
 */
package app.user

import kotlin.Unit
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.LocalDate

class DeleteAccountMessage(
    val birthDate: LocalDate?
) : LanviBexMessage<Unit>() {

    override fun toString(): String {
        return "DeleteAccountMessage(birthDate=$birthDate)"
    }

}
