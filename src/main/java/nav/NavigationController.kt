package nav

/** The navigation controller of a navigation host. */
typealias NavigationController = androidx.navigation.NavController
