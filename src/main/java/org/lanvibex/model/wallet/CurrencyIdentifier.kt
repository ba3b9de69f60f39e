package org.lanvibex.model.wallet

import app.api2.Coded

/**
 * Identifies a currency by its code. Held polymorphically (a Currency's identifier, a currency
 * reward's key), so each implementation must be registered as a subclass for encoding.
 */
interface CurrencyIdentifier : Coded {

    /**
     * The currency this identifier stands for, with its type, symbol and decimals.
     */
    fun toCurrency(): Currency
}
