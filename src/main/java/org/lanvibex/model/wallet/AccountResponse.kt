/*
 * Carries a single Account under the key account for serialization.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.Serializable

@Serializable data class AccountResponse(val account: Account)
