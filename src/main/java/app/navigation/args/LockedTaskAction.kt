package app.navigation.args

/** The name the shop's coordinator gives the locked task route: see [ActionToLockedTaskArgs]. */
typealias LockedTaskAction = ActionToLockedTaskArgs
