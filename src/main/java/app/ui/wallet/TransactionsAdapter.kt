/*
 * Shows the wallet view model's transactions in a RecyclerView, with one card per transaction
 * giving its title, date and signed amount. The count and the binding both read the latest value
 * of the model's transactions resource on each call, so the adapter keeps no copy of the list. A
 * null resource or null data yields zero items. Colours come from the style sheet passed in.
 */
package app.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardInfoBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.lanvibex.model.gamification.DescriptionStyle
import ui.transactions.WalletViewModel
import app.resource.LiveResource
import app.resource.Resource

class TransactionsAdapter(
    val styleSheet: StyleSheet,
    val model: WalletViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return model.transactions.latest()?.value?.size ?: 0
    }

    public inner class TransactionViewHolder(val binding: CardInfoBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Every holder comes from onCreateViewHolder, so there is one view type and the cast
         * holds.
         */
        val viewHolder = (holder as TransactionViewHolder)
        /**
         * A null resource, null data or null entry leaves the row showing whatever it was bound to
         * before.
         */
        model.transactions.latest()?.value?.get(position)?.let {

            // Transactions show no icon, so the image container stays hidden
            viewHolder.binding.cardView.visibility=View.GONE
            // Clearing the drawable drops any image that a recycled holder still kept.
            viewHolder.binding.iconView.setImageDrawable(null)

            viewHolder.binding.apply {
                footerText.text = it.title
                subtitleText.apply {
                    text = it.dateString
                    setTextColor(styleSheet.l(CommonColorKey.SecondaryText))
                }
                titleText.apply {
                    val privilege =
                        it.currency.signedPriceString(it.amount,
                            true,
                            DescriptionStyle.Full)
                    // A zero amount gets the positive colour.
                    val style = if (it.amount.signum <  0) CommonColorKey.Negative else CommonColorKey.Positive
                    text = privilege
                    setTextColor(styleSheet.l(style))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            CardInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionViewHolder(binding)
    }
}

/** The value the resource holds now, if any. */
private fun <A, T> LiveResource<A, T>.latest(): Resource<T>? = value

/** The data of the resource: the loaded data, or what was known before a load or failure. */
private val <T> Resource<T>.value: T? get() = data

private fun StyleSheet.l(key: CommonColorKey): Int = color(key)
