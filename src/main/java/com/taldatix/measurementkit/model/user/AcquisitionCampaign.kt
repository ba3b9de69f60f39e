/*
 * Serializable description of a user acquisition campaign: code, name, optional cost, client group
 * and panel supplier.
 */
package com.taldatix.measurementkit.model.user

import com.taldatix.measurementkit.model.common.ClientGroup
import kotlinx.serialization.Serializable
import org.lanvibex.model.wallet.CurrencyAmount

@Serializable
public data class AcquisitionCampaign(
    public val code: String,
    public val name: String,
    public val costPerAcquisitionType: CurrencyAmount?,
    public val clientGroup: ClientGroup,
    public val supplier: PanelSupplier
)
