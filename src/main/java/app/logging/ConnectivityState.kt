/*
 * Immutable value holding four readings: network availability, battery state, the
 * AccountEvent-typed batteryLevel and activity state. Hand-written equality, hashing and text all
 * use exactly these four fields, so two instances are equal and hash alike only when every field
 * matches.
 */
package app.logging

data class ConnectivityState(
    @JvmField
    val networkAvailability: Availability,
    @JvmField
    val batteryState: PowerState,
    @JvmField
    val batteryLevel: AccountEvent,
    val activityState: ActivityState
) {

    /**
     * The when handles only the non-matching type; after it, smart casting lets other be read as
     * ConnectivityState.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        when (other) {
            !is ConnectivityState -> return false
		}

        return networkAvailability == other.networkAvailability &&
				batteryState == other.batteryState &&
                batteryLevel == other.batteryLevel &&
                activityState == other.activityState
    }

    /**
     * Field hashes are folded in declaration order with multiplier 31, so swapping two field
     * values usually changes the result.
     */
    override fun hashCode(): Int {
        var result = networkAvailability.hashCode()
        result = 31 * result + batteryState.hashCode()
        result = 31 * result + batteryLevel.hashCode()
        result = 31 * result + activityState.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformState(networkAvailability=$networkAvailability, " +
                "batteryState=$batteryState, " +
                "batteryLevel=$batteryLevel, " +
                "activityState=$activityState)"
    }

}
