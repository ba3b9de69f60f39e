package nav

/** A navigation action with its arguments. */
typealias Directions = androidx.navigation.NavDirections
