package app.navigation

/** The shrunk name some navigation lambdas use for the navigation library's controller. */
typealias NavController2 = androidx.navigation.NavController
