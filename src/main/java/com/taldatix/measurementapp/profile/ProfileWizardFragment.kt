/*
 * Hosts a popup wizard whose section and first page come from navigation arguments: the section
 * identifier chooses between the verification and regular profile sections, and the selected step
 * sets the start page. The page flow is built lazily from the fragment and two Koin-provided view
 * models, so those are resolved only when the pages are first read.
 */
package com.taldatix.measurementapp.profile

import androidx.navigation.fragment.navArgs
import com.taldatix.measurementapp.common.CommonDependency
import di.koinViewModel
import app.lambdas.ProfileWizardFragmentArgs
import app.lambdas.ScreenFactory
import org.lanvibex.common.UUID
import screens.ScreenFlow
import app.profile.ProfileViewModel
import app.profile.VerificationViewModel
import wizard.popup.PopupWizardFragment
import wizard.WizardSection

class ProfileWizardFragment : PopupWizardFragment() {

    companion object {
        // A session id equal to this value opens the verification profile section.
        @JvmField
        val SESSION_ID = UUID().toString()
    }

    private val argsLazy: androidx.navigation.NavArgsLazy<ProfileWizardFragmentArgs> = navArgs()

    override val viewModel: WizardSection get() {
        // A getter, so it is re-evaluated on each read; any identifier other than SESSION_ID
        // selects ProfileSection.
        return if (args.sectionIdentifier != SESSION_ID) WizardSection.ProfileSection else WizardSection.VerificationProfile
    }

    private val profileViewModel: ProfileViewModel by koinViewModel(CommonDependency.PROFILE_VIEW_MODEL)
    private val verificationViewModel: VerificationViewModel by koinViewModel(
        CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL
    )

    override val startPageKey get()  = args.selectedStep
    override val pages: ScreenFlow<*, *, *> by lazy { ScreenFactory.profile(this, profileViewModel, verificationViewModel) }

    val args: ProfileWizardFragmentArgs
        get() {
            // navArgs reads the fragment's arguments bundle, so this must not be read before
            // arguments are attached.
            return argsLazy.value
        }
}
