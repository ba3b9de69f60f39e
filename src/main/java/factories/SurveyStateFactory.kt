package factories

import androidx.lifecycle.SavedStateHandle
import app.dashboard.DashboardCoordinatorImpl

/**
 * Creates a coordinator's state view model from its [SavedStateHandle]; [kind] picks the model.
 */
class SurveyStateFactory(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val handle = p1 as SavedStateHandle
        return when (kind) {
            // The dashboard's survey state: whether a survey is active, kept in the saved state.
            6 -> DashboardCoordinatorImpl.SurveyStateViewModel(handle)
            else -> throw IllegalArgumentException("Unknown state factory kind $kind")
        }
    }
}
