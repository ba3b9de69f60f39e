package source

import org.lanvibex.model.wallet.CurrencyIdentifier

/**
 * What a wallet resource is loaded for: the account in [currency].
 */
class ResourceSourceRef(val currency: CurrencyIdentifier)
