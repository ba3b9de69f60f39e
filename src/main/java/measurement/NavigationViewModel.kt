package measurement

import app.measurement.viewmodel.RewardViewModel

/**
 * The view model of the main navigation's rewards and scores (CommonDependency.NAVIGATION_VIEW_MODEL).
 */
typealias NavigationViewModel = RewardViewModel
