package app.navigation

/** The animations of a navigation being built (androidx navigation's AnimBuilder). */
typealias AnimBuilder = androidx.navigation.AnimBuilder

/** The options of a navigation (androidx navigation's NavOptions). */
typealias NavOptions = androidx.navigation.NavOptions
