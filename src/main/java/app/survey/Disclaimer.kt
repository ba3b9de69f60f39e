package app.survey

import com.taldatix.measurementkit.module.provider.PersistentStorage

/**
 * Whether the qualification disclaimer must be shown before a profile section opens: until the
 * user has accepted it once.
 */
fun PersistentStorage.shouldShowDisclaimer(): Boolean = lastQualificationDisclaimerAcceptedTimestamp == null
