package screens

import androidx.navigation.NavDirections
import app.lambdas.ActionToWizard

/** A screen of the profile tab; [directions] are the navigation actions it can take. */
interface ProfileScreen {
    val directions: ProfileDirections
        get() = ProfileDirections
}

/** The navigation actions of the profile screens. */
object ProfileDirections {
    /** Opens the profile wizard on the section [sectionIdentifier]. */
    fun actionQualificationsWizard(sectionIdentifier: String): NavDirections = ActionToWizard(sectionIdentifier)
}
