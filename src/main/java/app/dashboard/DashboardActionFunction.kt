/*
 * A no-argument callback that reports the dashboard as closed to the fragment's navigator, passing
 * the fragment along.
 */
package app.dashboard

import com.taldatix.measurementapp.dashboard.DashboardFragment

class DashboardActionFunction(
    private val fragment: DashboardFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.navigator().onDashboardClosed(fragment)
    }
}
