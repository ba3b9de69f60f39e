package app.links

/** The link that confirms an e-mail address from the settings. */
typealias VerifyEmailLink = app.actions.SettingsVerifyEmailLink
