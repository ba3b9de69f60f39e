/*
 * Serializable supplier record that pairs a code and a name with a PanelSupplierType.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
public data class PanelSupplier(
    public val code: String,
    public val name: String,
    public val type: PanelSupplierType
)
