package wizard

/**
 * What a wizard asks the user for, which tells its coordinator how to finish it.
 */
enum class WizardSection {
    /** A section of the user's profile. */
    ProfileSection,

    /** A survey answered in the app. */
    NativeSurvey,

    /** The profile questions that verify the user. */
    VerificationProfile,
}
