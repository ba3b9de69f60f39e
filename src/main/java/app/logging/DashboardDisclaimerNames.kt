package app.logging

import app.dashboard.DashboardCoordinatorImpl
import app.measurement.viewmodel.QualificationDisclaimerStatus

/** The dashboard's qualification disclaimer status: when the user last accepted it. */
fun DashboardCoordinatorImpl.currentStatus(): QualificationDisclaimerStatus =
    QualificationDisclaimerStatus(storage().lastQualificationDisclaimerAcceptedTimestamp)

/** Shows the disclaimer popup; [callback] hears whether the user agreed. */
fun DashboardCoordinatorImpl.showDisclaimerPopup(callback: (Boolean) -> Unit) = showDisclaimer(callback)
