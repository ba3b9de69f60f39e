/*
 * Declares the callbacks a birth-date confirmation screen uses to report a confirmed date or a
 * dismissal.
 */
package app.callbacks

import com.taldatix.measurementapp.settings.BirthDateConfirmationFragment
import org.lanvibex.model.core.LocalDate
import app.prompt.LifecycleEventListener

interface BirthDateActions : LifecycleEventListener {
    fun confirmBirthDate(fragment: BirthDateConfirmationFragment, date: LocalDate)
    fun onDismissed(fragment: BirthDateConfirmationFragment)
}
