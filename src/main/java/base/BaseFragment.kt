package base

import app.navigation2.BaseDelegateFragment

/**
 * The base of the app's delegate screens: [BaseDelegateFragment], with its injected services and
 * the navigation view model.
 */
typealias BaseFragment<Delegate> = BaseDelegateFragment<Delegate>
