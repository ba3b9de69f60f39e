/*
 * Shows poll options in a RecyclerView, one progress box per option, with ids derived from each
 * option's identifier. Callers fill the options list themselves, because this adapter never
 * notifies itself of changes. Binding redraws a holder only when its stored option differs by
 * data-class equality. It plays the animation once and then clears the flag on the shared
 * PollOption. A tap passes the option's identifier to onOptionSelected.
 */
package app.handlers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.observable.MeasurementKitTag
import app.api2.Localizer
import app.ui.binding.ProgressOptionBinding
import app.ui2.stableIdOf
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.CommonProgressOptionBox
import dialog.StyleSheet

class PollOptionAdapter(
    val styleSheet: StyleSheet,
    val stringRepository: Localizer,
    val onOptionSelected: (String) -> Any?,
) : RecyclerView.Adapter<PollOptionAdapter.OptionViewHolder>() {
    /**
     * Owned and changed by the caller, which must also send the matching change notifications.
     */
    val options = ArrayList<PollOption>()

    init {
        // RecyclerView rejects this call once observers are registered, so it runs in init before
        // the adapter can be attached.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(
        holder: OptionViewHolder,
        position: Int,
    ) {
        val option = options[position]
        // equals ignores shouldAnimate, so an option that differs only in that flag is not
        // redrawn.
        if (holder.boundOption != option) {
            holder.boundOption = option
            MeasurementKitTag.DEFAULT.debug { "Updating option $option animated: ${option.shouldAnimate}" }
            holder.binding.rootView.bind(
                CommonProgressOptionBox.Data(option.votePercentage?.toInt(), option.userSelected, option.optionTitle),
                option.shouldAnimate,
            )
            holder.binding.rootView.setTapListener {
                onOptionSelected(option.optionIdentifier)
            }
            // Clearing the flag after the first bind stops a later rebind from replaying the
            // animation.
            option.shouldAnimate = false
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.progress_option, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        return OptionViewHolder(ProgressOptionBinding(view as CommonProgressOptionBox))
    }

    /**
     * Options that share an identifier get the same id.
     */
    override fun getItemId(position: Int): Long = options[position].optionIdentifier.stableIdOf()

    inner class OptionViewHolder(
        val binding: ProgressOptionBinding,
    ) : RecyclerView.ViewHolder(binding.rootView) {
        // The last option drawn in this holder, checked on the next bind to skip redundant work.
        var boundOption: PollOption? = null
    }
}
