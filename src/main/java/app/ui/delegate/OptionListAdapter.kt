/*
 * Shows a list of OptionItem values as CommonOptionBox views, all of one box type, each with its
 * item's label and checked state. Each bind gives the box a CheckedChangeHandler built from this
 * adapter and that item. Replacing options or items does not call any notify method on the
 * adapter.
 */
package app.ui.delegate

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.util.dpToPx
import com.taldatix.measurementapp.common.view.CommonOptionBox
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet

class OptionListAdapter(
    val optionType: CommonOptionBox.Type,
    val onCheckedChanged: OptionsUpdater,
    val styleSheet: StyleSheet
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A list whose boxes are radio buttons or checkboxes as [mode] says. */
    constructor(
        mode: CommonOptionBox.SelectionType,
        onCheckedChanged: OptionsUpdater,
        styleSheet: StyleSheet
    ) : this(mode.type, onCheckedChanged, styleSheet)

    /** The data used by this adapter. */
    var options: List<OptionItem> = emptyList()

    /** Same as [options]. */
    var items: List<OptionItem>
        get() = options
        set(value) {
            options = value
        }

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates OptionViewHolder instances.
        val holder = (holder as OptionViewHolder)
        val item = options[position]

        holder.optionBox.text = item.value.label

        // The listener is replaced on every bind, so a recycled box reports to the item it now
        // shows, not the one it showed before.
        holder.optionBox.checkedChangedListener = CheckedChangeHandler(this, item)
        holder.optionBox.checked = item.isChecked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(CommonOptionBox(parent.context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Every box gets the same type, so the radio or checkbox style is fixed for the whole
            // list.
            this.type = optionType

            (this.layoutParams as LinearLayout.LayoutParams).apply {
                (this as ViewGroup.MarginLayoutParams).setMargins(
                    0.dpToPx,
                    0.dpToPx,
                    0.dpToPx,
                    styleSheet.resolveDimensionSize(CommonDimensionSize.XS).dpToPx
                )

                // Assigning the params back applies the margins: only the bottom one is set, to
                // the style sheet's XS spacing converted from dp to pixels.
                layoutParams = this
            }
        })
    }

    inner class OptionViewHolder(val optionBox: CommonOptionBox) : RecyclerView.ViewHolder(optionBox)

}

/**
 * Lets the bind code set checked as a plain property backed by isChecked.
 */
private var CommonOptionBox.checked: Boolean
    get() = isChecked
    set(value) {
        isChecked = value
    }
