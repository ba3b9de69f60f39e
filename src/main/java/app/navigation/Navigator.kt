package app.navigation

import app.dashboard.DashboardRoute

/** Opens the screens of the dashboard tab by route. */
interface Navigator {
    /** Shows the screen [route] names. */
    fun navigate(route: DashboardRoute)
}
