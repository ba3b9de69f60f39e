package navigation

import com.taldatix.measurementapp.dashboard.LockedTaskFragment

/** The navigation args of the locked task screen, read from its arguments bundle. */
val LockedTaskFragment.args: LockedTaskArgs
    get() = LockedTaskArgs.fromBundle(requireArguments())

/** The lock as the text the navigation action put in the bundle: Base64 of its CBOR. */
val LockedTaskArgs.unlockable: String
    get() = encodedLockState
