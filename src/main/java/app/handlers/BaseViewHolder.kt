/*
 * Defines the poll list's view holders on a sealed base that carries the binding, style sheet and
 * localizer. PlainViewHolder shows the last poll page, and VoteViewHolder shows a votable page.
 * VoteViewHolder owns an option adapter whose selection callback goes through ActionDispatcher
 * kind 0 into onVote, using the page identifier that bind last stored. ImageTagListener writes the
 * loaded image URL back into boundImageTag, so a later bind with the same URL skips the reload.
 */
package app.handlers

import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.lifecycle.util.dpToPx
import app.ui.binding.RecyclerLayoutBinding
import app.ui.binding.TextImageBinding
import app.ui2.SpacingItemDecoration
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet
import androidx.viewbinding.ViewBinding
import androidx.core.view.isVisible
import app.gamification.reward.describeReward
import com.bumptech.glide.Glide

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
        val onVote: (String, String) -> Any?
    ) : BaseViewHolder<RecyclerLayoutBinding, PollItem.PollPage>(binding, styleSheet, stringRepository) {

        /**
         * The adapter is built once per holder and reused across binds. Its callback receives this
         * holder, so it reads selectedOptionId at tap time rather than at construction.
         */
        val optionAdapter = PollOptionAdapter(
            styleSheet = styleSheet,
            stringRepository = stringRepository,
            onOptionSelected = ActionDispatcher(0, this)
        )

        /**
         * Holds the identifier of the bound page, not of an option, and it becomes the first
         * argument to onVote.
         */
        var selectedOptionId: String? = null
        /**
         * Only ImageTagListener sets this, after an image is ready, so it names the last image
         * that actually loaded.
         */
        var boundImageTag: String? = null

        /**
         * Shows [page]: its title, what voting earns, its image (loaded again only for another
         * image) and its options; option taps then vote on this poll.
         */
        fun bind(page: PollItem.PollPage) {
            selectedOptionId = page.identifier
            binding.label.text = page.title
            binding.caption.text = page.rewards.values.joinToString("\n") { it.describeReward(stringRepository) }
            binding.caption.isVisible = page.rewards.isNotEmpty()
            val metrics = binding.root.resources.displayMetrics
            // Asks for the image best fitted to the full screen width at half that height, so a
            // 1080 px wide screen requests 1080 by 540.
            val url = page.images.bestImage(metrics.widthPixels, metrics.widthPixels / 2, 1.0)?.url
            binding.icon.isVisible = url != null
            // Loading starts only for a new URL. Rebinding the same page leaves the image already
            // shown in place.
            if (url != null && url != boundImageTag) {
                Glide.with(binding.icon).load(url).listener(ImageTagListener(this, url)).into(binding.icon)
            }
            // The option list is replaced in full and the whole adapter is redrawn.
            optionAdapter.options.clear()
            optionAdapter.options.addAll(page.pollOptions)
            optionAdapter.notifyDataSetChanged()
        }

        /**
         * Property initializers and init blocks run in source order, so optionAdapter already
         * exists when it is attached here.
         */
        init {
            binding.list.apply {
                // The gap between options is the style sheet's XS size, converted from dp to
                // pixels.
                addItemDecoration(
                    SpacingItemDecoration(
                        styleSheet.dimensionSize(CommonDimensionSize.XS).dpToPx()
                    )
                )
                adapter = optionAdapter
            }
        }
    }
}
