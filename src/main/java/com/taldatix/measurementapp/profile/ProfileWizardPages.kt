package com.taldatix.measurementapp.profile

import app.lambdas.ProfileWizardFragmentArgs
import app.lambdas.ScreenFactory
import app.measurement.viewmodel.WizardStepsResource
import app.profile.ProfileSection
import app.profile.ProfileViewModel
import app.profile.VerificationViewModel
import app.resource.LiveResource
import com.taldatix.measurementkit.model.user.ProfileRequest

/**
 * The pages of the profile wizard: the questions of the section the wizard was opened for, or of
 * the verification profile when it was opened with [ProfileWizardFragment.SESSION_ID]. Only the
 * enabled steps are shown, when the arguments name them, and answered steps are left out when the
 * arguments ask for it. Answers are sent through the view model the section came from.
 */
fun ScreenFactory.Companion.profile(
    fragment: ProfileWizardFragment,
    profileViewModel: ProfileViewModel,
    verificationViewModel: VerificationViewModel,
): WizardStepsResource<Unit, *, ProfileRequest> {
    val args = fragment.args
    val identifier = args.sectionIdentifier ?: ProfileWizardFragment.SESSION_ID
    return if (identifier == ProfileWizardFragment.SESSION_ID) {
        val commitState = verificationViewModel.profileFlow
        WizardStepsResource(verificationViewModel.profile.value, commitState, identifier) { section: ProfileSection ->
            section.shownIn(args, commitState)
        }
    } else {
        val commitState = profileViewModel.profileFlow
        WizardStepsResource(profileViewModel.combinedState, commitState, identifier) { model: app.profile.ProfileModel ->
            (model.findSection(identifier) ?: emptySection(commitState)).shownIn(args, commitState)
        }
    }
}

/** This section with only the steps the wizard [args] let through. */
private fun ProfileSection.shownIn(
    args: ProfileWizardFragmentArgs,
    commitState: LiveResource<ProfileRequest, Unit>,
): ProfileSection {
    val enabled = args.enabledSteps?.toSet()
    val hideCompleted = args.hideCompletedSteps
    val shown = steps.filterTo(ArrayList()) { step ->
        (enabled == null || step.code in enabled) && (!hideCompleted || step.input.value.value == null)
    }
    if (shown.size == steps.size) return this
    return ProfileSection(title, locked, group, commitState, shown, visibleInProfile)
}

/** A section without steps, for an identifier the profile does not have. */
private fun emptySection(commitState: LiveResource<ProfileRequest, Unit>) =
    ProfileSection("", false, null, commitState, ArrayList(), false)
