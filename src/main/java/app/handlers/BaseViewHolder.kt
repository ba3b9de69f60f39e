package app.handlers

import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.lifecycle.util.dpToPx
import app.ui.binding.RecyclerLayoutBinding
import app.ui.binding.TextImageBinding
import app.ui2.SpacingItemDecoration
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet
import viewbinding.ViewBinding

/**
 * Sealed, so the two holders below are the only subclasses, and each fixes the item type it binds.
 */
sealed class BaseViewHolder<Binding : ViewBinding, Item : PollItem>(
    val binding: Binding,
    val styleSheet: StyleSheet,
    val stringRepository: Localizer
) : RecyclerView.ViewHolder(binding.root) {

    class PlainViewHolder(
        binding: TextImageBinding,
        styleSheet: StyleSheet,
        stringRepository: Localizer
    ) : BaseViewHolder<TextImageBinding, PollItem.PollLastPage>(binding, styleSheet, stringRepository)

    class VoteViewHolder(
        binding: RecyclerLayoutBinding,
        styleSheet: StyleSheet,
        stringRepository: Localizer,
        val onVote: SwitchFunction
    ) : BaseViewHolder<RecyclerLayoutBinding, PollItem.PollPage>(binding, styleSheet, stringRepository) {

        /**
         * Option clicks go through ActionDispatcher kind 0, which reaches onVote only while
         * selectedOptionId is set.
         */
        val optionAdapter = PollOptionAdapter(
            styleSheet = styleSheet,
            stringRepository = stringRepository,
            optionSelected = ActionDispatcher(0, this)
        )

        /**
         * While this is null, option selections are dropped.
         */
        var selectedOptionId: String? = null
        var boundImageTag: String? = null

        init {
            binding.list.apply {
                // Added in init, which runs once per holder, so rebinding the holder never stacks
                // extra spacing.
                addItemDecoration(
                    SpacingItemDecoration(
                        styleSheet.getDimension(CommonDimensionSize.XS).dpToPx()
                    )
                )
                adapter = optionAdapter
            }
        }
    }
}
