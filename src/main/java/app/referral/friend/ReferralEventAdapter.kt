package app.referral.friend

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.handlers.DiffCallbacks
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEvent
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.ListDiffCallback
import dialog.StyleSheet
import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import org.lanvibex.model.core.TimeZone
import java.util.Locale

/**
 * The list of friends the user referred: per friend the name (or the anonymous title) and the day
 * they were invited, or, once they joined, the day they joined.
 */
class ReferralEventAdapter(
    private val strings: Localizer,
    private val styleSheet: StyleSheet,
) : RecyclerView.Adapter<ReferralEventAdapter.ViewHolder>() {

    /** One row: the event's [identifier], the friend's [name] and the [detail] line. */
    data class ReferralEventItem(val identifier: String, val name: String, val detail: String)

    class ViewHolder(val root: LinearLayout, val name: CommonText, val detail: CommonText) : RecyclerView.ViewHolder(root)

    private val items = ArrayList<ReferralEventItem>()

    /** Shows [events], newest first; rows that did not change are kept. */
    fun setEvents(events: List<ReferralAttributionEvent>) {
        val formatter = DateFormatter(SerialLocale(Locale.getDefault()), TimeZone.systemDefault(), DateStyle.Medium, DateStyle.None)
        val newItems = events.sortedByDescending { it.timeMsSince1970 }.map { event ->
            val name = event.referredUser.name ?: strings.format(StringKey.ANONYMOUS_USERNAME_TITLE)
            val conversion = event.conversionTimestamp
            val detail = if (conversion != null) {
                "${strings.format(StringKey.REFERRAL_CONVERSION_TASK_TITLE)}: ${formatter.formatTimestamp(conversion)}"
            } else {
                formatter.formatTimestamp(event.timestamp)
            }
            ReferralEventItem(event.identifier.code, name, detail)
        }
        // Computed before the list is replaced, as the callback reads the old items.
        val diff = DiffUtil.calculateDiff(
            ListDiffCallback(items, newItems, { old, new -> old.identifier == new.identifier }, DiffCallbacks(1))
        )
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val padding = styleSheet.dimensionSize(CommonDimensionSize.M).dpToPx()
        val name = CommonText(context, null).apply { font = CommonFontKey.TitleSmall }
        val detail = CommonText(context, null).apply { font = CommonFontKey.BodySmall }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            addView(name)
            addView(detail)
        }
        return ViewHolder(root, name, detail)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.detail.text = item.detail
    }
}
