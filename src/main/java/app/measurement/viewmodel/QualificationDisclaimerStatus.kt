package app.measurement.viewmodel

import config.disclaimerValidity
import org.lanvibex.model.core.Timestamp

/**
 * Whether the user accepted the qualification disclaimer recently enough: [acceptedAt] is when
 * they last accepted it, null if never.
 */
class QualificationDisclaimerStatus(val acceptedAt: Timestamp?)

/** True when the disclaimer was never accepted or its acceptance is older than its validity. */
fun QualificationDisclaimerStatus.needsQualificationDisclaimer(): Boolean {
    val accepted = acceptedAt ?: return true
    return Timestamp().minus(accepted) > disclaimerValidity
}
