package gamification

import androidx.fragment.app.DialogFragment
import app.attribution.DialogPresenterAction
import org.lanvibex.model.core.TimeZone

/**
 * Whether the action still shows (or is about to show) its dialog; once cleared it refuses new
 * claims, as after its activity is destroyed.
 */
internal var DialogPresenterAction.isPresented: Boolean
    get() = active
    set(value) {
        active = value
    }

/** The dialog the action presented, if any. */
internal var DialogPresenterAction.handle: DialogFragment?
    get() = presentedDialog
    set(value) {
        presentedDialog = value
    }

/** The device's time zone, in which days of scores start. */
internal val TimeZone.Companion.DEFAULT: TimeZone
    get() = TimeZone.systemDefault()
