package profile

import app.dashboard.DashboardCoordinatorImpl
import app.profile.ProfileViewModel
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Resolves the profile view model in the coordinator's activity, so the dashboard shares the one
 * the profile screens use.
 */
class ProfileViewModelProvider(
    val coordinator: DashboardCoordinatorImpl,
    val key: CommonDependency.PROFILE_VIEW_MODEL,
) : () -> Any {
    override fun invoke(): Any =
        coordinator.activity().getViewModel<ProfileViewModel>(qualifier = key)
}
