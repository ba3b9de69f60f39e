/*
 * Defines a plain enum of the Progress, Help and Default info pages.
 */
package com.taldatix.measurementkit.model.links

enum class MeasurementInfoPage {
    Progress, Help, Default
}
