package app.handlers

import app.lambdas.ProfileHomeCallbacks
import app.profile.ProfileSection
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.profile.profileCoordinator

/**
 * The user picked [section] on the profile home: the profile wizard opens on that section's
 * qualification group, with every step shown. A section without a group opens nothing.
 */
fun ProfileHomeCallbacks.onSectionSelected(fragment: ProfileHomeFragment, section: ProfileSection) {
    val identifier = section.group?.identifier?.code ?: return
    (profileCoordinator ?: return).openSection(identifier, null, false)
}
