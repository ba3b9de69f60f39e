package nav

/** Navigates a navigation host (its controller). */
typealias Navigator = androidx.navigation.NavController
