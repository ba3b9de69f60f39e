package app.navigation2

import app.lanralix.ui.MeasurementInfoInjector
import app.lanralix.ui.MeasurementOnboardingInjector
import app.lanralix.ui.PointsAcceleratorsInjector
import app.prompt.BackPresser
import app.prompt.WebViewHost
import app.ui.actions.ForestScreen
import com.taldatix.measurementkit.model.links.MeasurementInfoPage

/**
 * Navigation and dialog actions available to fragments.
 */
interface NavigationCoordinator : BackPresser, MeasurementOnboardingInjector, ForestScreen, WebViewHost, MeasurementInfoInjector, PointsAcceleratorsInjector {
    /**
     * Show loading state
     */
    fun showLoading()

    /**
     * Hide loading state
     */
    fun hideLoading()

    /**
     * Show error dialog
     */
    fun showError()

    /**
     * Navigate back
     */
    fun navigateBack()

    /**
     * Dismiss
     */
    fun dismiss()

    /**
     * Show the given measurement page
     */
    fun showMeasurementPage(page: MeasurementInfoPage, hide: Boolean)

    /**
     * Set the result listener
     */
    fun setResultListener(listener: (collectPoints: Boolean) -> Unit)
}
