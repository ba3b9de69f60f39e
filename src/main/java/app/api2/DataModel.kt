package app.api2

/**
 * Marks the detail models that a [HasDetails] holder exposes.
 */
interface DataModel
