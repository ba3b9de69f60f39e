package app.attribution

import app.callbacks4.ManagedRuntime

/** A service that reports install attribution to the measurement kit it holds. */
interface AttributionService {
    /** The kit the attribution messages are posted to. */
    val measurementKit: ManagedRuntime<*>
}
