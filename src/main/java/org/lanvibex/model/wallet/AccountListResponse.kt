/*
 * Carries the accounts, held in a SafeList, as one serializable object.
 */
package org.lanvibex.model.wallet

import org.lanvibex.model.support.SafeList
import kotlinx.serialization.Serializable

@Serializable data class AccountListResponse(val accounts: SafeList<Account>)
