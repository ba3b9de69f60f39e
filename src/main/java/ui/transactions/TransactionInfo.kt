/*
 * Holds one transaction row for display, with value equality over its four fields.
 */
package ui.transactions

import org.lanvibex.common.Decimal
import org.lanvibex.model.wallet.Currency

class TransactionInfo(
    val title: String,
    val dateString: String,
    val amount: Decimal,
    val currency: Currency
) {

    override fun hashCode(): Int {
        // The trailing factor stands for the image, which is always null.
        return (((title.hashCode() * 31 + dateString.hashCode()) * 31 + amount.hashCode()) * 31 + currency.hashCode()) * 31
    }

    /**
     * Equality checks the same four fields that hashCode mixes, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionInfo) return false
        return title == other.title &&
                dateString == other.dateString &&
                amount == other.amount &&
                currency == other.currency
    }

    override fun toString(): String {
        // image=null is fixed text; the class stores no image.
        return "TransactionInfo(title=$title, dateString=$dateString, amount=$amount, currency=$currency, image=null)"
    }
}
