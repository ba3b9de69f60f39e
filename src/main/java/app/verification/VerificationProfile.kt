package app.verification

/** The verification profile: the profile section the user confirms before a survey. */
typealias VerificationProfile = app.profile.ProfileSection
