/*
 * Renders one prize tier as a row with a vertical progress bar, an optional crown, a prize image
 * and a reward caption. Construction inflates the layout, applies the XML attributes and paints
 * initial colors from the injected style sheet. After that, callers push state through bind, which
 * resizes the bar lines, sets the progress weight and then updates text, crown and prize image in
 * that order. Colors, sizes and drawables come from the style sheet and localized text from the
 * localizer, both resolved lazily. The last bound Data is kept so that an identical bind returns
 * early.
 */
package com.taldatix.measurementapp.lanralix



import app.ui.binding.ContentLayoutBinding
import app.resource.ImageState
import app.api2.Localizer
import app.gamification.reward.describeReward
import app.measurement.tasks.StringKey
import dialog.StyleSheet
import app.lifecycle.util.dpToPx
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.use
import androidx.core.view.isVisible
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.reward.PrizePool
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.MeasurementIndicatorBackground
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.MeasurementProgressEnabledBackground
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.MeasurementProgressEnabledForeground
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.OptionBorder
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.TextDisabled
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.TextOnSurface
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey.TextPrimary
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey.Coin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Displays a specific level of prize
 */
class LanraLixZenreRixItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), KoinComponent {
    /**
     * DEFAULT_VALUE is the fallback resource id when the attribute is absent; Android never
     * assigns 0 to a resource, so it can stand for unset.
     */
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Per-mode layout values: progressWidth picks the width of the four bar lines, crownImageSize
     * is a dp value that is converted to pixels on bind for the crown container and the progress
     * container width, and rewardFormat is the pattern for the reward text.
     */
    enum class DisplayMode(
        val progressWidth: CommonDimensionSize,
        val crownImageSize: Int,
        val rewardFormat: String
    ) {
        /**
         * Simplified puts both the count and the description into the caption, e.g. count 3 gives
         * "3 X " followed by the description, and shows the level title as the value.
         */
        Simplified(CommonDimensionSize.S, sizeOf(64.0), "%s X %s"),
        /**
         * Detailed puts only the count into the value, e.g. 3 becomes "3 X", and shows the
         * description separately next to a coin icon.
         */
        Detailed(CommonDimensionSize.XS, sizeOf(48.0), "%s X")
    }

    /**
     * Everything bind needs for one tier. A null pool switches the text, crown and prize image to
     * their fallback states and gives the bar a minimum fill.
     */
    data class Data(
        val progressPercentage: Int,
        val pool: PrizePool?,
        val isSpecialZenreRixEnabled: Boolean,
        val isLevelUnlocked: Boolean,
        val isNextLevelUnlocked: Boolean,
        val mode: DisplayMode
    )

    /** Same as [Data]. */
    typealias State = Data

    // The layout editor preview has no dependency container, so it gets local instances
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { StyleSheet.preview(context) }
    } else {
        inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }
    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { Localizer.preview() }
    } else {
        inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }

    /**
     * Assigned in init before any method reads it, since setProgress already runs during
     * construction.
     */
    private lateinit var binding: ContentLayoutBinding

    init {
        // Inflating with this as parent but attachToRoot false yields layout params from this
        // FrameLayout; the view is then added explicitly and bound.
        LayoutInflater.from(context).inflate(R.layout.content_layout, this, false)
            .also { addView(it) }
            .let { ContentLayoutBinding.bind(it) }
            .also { binding = it }

        // Attribute indexes are positions in R.styleable.LanraLixZenreRixItemView, so
        // reordering the declared attributes shifts them.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.LanraLixZenreRixItemView
        ).use { typedArray ->
            binding.rewardContainer.isVisible = typedArray.getBoolean(
                2,
                true
            )
            // Only a non-zero resource id replaces the prize image from the layout.
            typedArray.getResourceId(
                0,
                DEFAULT_VALUE
            ).takeIf { it != DEFAULT_VALUE }?.apply {
                binding.prizeImage.setImageResource(this)
            }
            // Progress from XML is used directly as the weight fraction, unlike bind, which
            // divides a percentage by 100.
            setProgress(
                typedArray.getFloat(
                    1,
                    0f
                )
            )
            binding.weeklyPrizeInfoContainer.isVisible = typedArray.getBoolean(
                3,
                false
            )
        }

        // These are the initial looks only: bind later recolors the separator in setCrown and
        // reapplies the coin drawable with the locked or unlocked state.
        binding.rewardCoinImage.setImageDrawable(styleSheet.resolveDefaultStyle(Coin).drawable)
        binding
            .separator.setBackgroundColor(styleSheet.resolveNormalColor(MeasurementProgressEnabledBackground))
        binding
            .divider.setBackgroundColor(styleSheet.resolveNormalColor(MeasurementProgressEnabledBackground))
        binding
            .dividerBottom.setBackgroundColor(styleSheet.resolveNormalColor(MeasurementProgressEnabledForeground))
        binding
            .dividerTop.setBackgroundColor(styleSheet.resolveNormalColor(MeasurementIndicatorBackground))
        binding
            .border.setBackgroundColor(styleSheet.resolveNormalColor(OptionBorder))
    }

    /**
     * Last bound state, compared with data-class equality to skip redundant binds; it is null
     * until the first bind, so the first call always proceeds.
     */
    private var lastData: Data? = null

    fun bind(
        data: Data
    ) {
        if (data == lastData) return
        lastData = data

        // The width comes from the mode's dimension size, resolved by the style sheet and
        // converted to pixels; views without layout params are skipped.
        val separatorWidth = styleSheet.resolveDimensionSize(data.mode.progressWidth).dpToPx
        listOf(binding.separator, binding.divider, binding.dividerBottom, binding.dividerTop)
            .forEach { view ->
                view.layoutParams?.let {
                    it.width = separatorWidth
                    // Reassigning layoutParams makes the view request a new layout with the
                    // changed width.
                    view.layoutParams = it
                }
            }
        // With a pool, the bar shows the exact percentage. Without one, it shows at least 5
        // percent: 0 becomes 5 and then 0.05, while 40 stays 40 and becomes 0.4.
        val progress = data.pool?.let { data.progressPercentage } ?: kotlin.math.max(5, data.progressPercentage)
        setProgress(
            progress / 100F
        )

        // The order is text, then crown, then prize image; setPrizeImage rewrites the coin
        // drawable that setText sets in Detailed mode.
        setText(data)
        setCrown(data)
        setPrizeImage(data)
    }

    /**
     * Only a Gold pool shows the crown. Every other case, including a null pool, hides the crown
     * and crown text and resets the separator to the enabled background color.
     */
    private fun setCrown(data: Data) {
        var backgroundColor = CommonColorKey.MeasurementProgressEnabledBackground
        val crownImage = binding.crownImage
        val textView = binding.crownText
        // Hidden first and shown again only for Gold with the special draw enabled, so repeated
        // binds do not keep stale text.
        textView.isVisible = false
        var useCrownImage = false
        var imageId: CommonImageKey? = null
        var imageState = ImageState.Normal
        val pool = data.pool

        if (pool?.level == PrizeLevel.Gold) {
            useCrownImage = true
            if (data.isSpecialZenreRixEnabled) {
                textView.isVisible = true
                textView.text = stringRepository.format(
                    StringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_PROGRESS_TITLE
                )
            }
            imageId = CommonImageKey.RewardsCrown
            // Both conditions must hold for the enabled look. 100 percent with the next level
            // locked, or 99 percent with it unlocked, both give disabled text and image and keep
            // the default separator color.
            if (data.progressPercentage < 100 || !data.isNextLevelUnlocked) {
                textView.setTextColor(styleSheet.resolveNormalColor(TextDisabled))
                imageState = ImageState.Disabled
            } else {
                textView.setTextColor(styleSheet.resolveNormalColor(TextOnSurface))
                // Only a fully reached Gold tier switches the separator to the foreground color.
                backgroundColor = MeasurementProgressEnabledForeground
            }
        }

        // The crown is shown only when an image key was chosen, so it never appears without a
        // drawable.
        if (imageId == null) useCrownImage = false
        with(crownImage) {
            if (imageId != null) {
                setImageDrawable(styleSheet.resolveStyle(imageId, imageState).drawable)
            }
            isVisible = useCrownImage
        }
        // Runs on every bind, so the separator color painted in init is always replaced by the
        // tier-based color.
        binding.separator.setBackgroundColor(
            styleSheet.resolveNormalColor(backgroundColor)
        )

        // The crown container is square at the mode's size, and the progress container gets the
        // same width.
        val size = data.mode.crownImageSize.dpToPx
        with(binding.crownContainer) {
            layoutParams?.let {
                it.width = size
                it.height = size
                layoutParams = it
            }
        }
        with(binding.progressContainer) {
            layoutParams?.let {
                it.width = size
                layoutParams = it
            }
        }
    }

    /**
     * Simplified hides the prize image. Detailed shows a tier image whose state follows
     * isLevelUnlocked: Bronze, Silver and Gold map to tiers 3, 2 and 1, and a null pool shows the
     * info image in the normal state.
     */
    private fun setPrizeImage(data: Data) {
        val mode = data.mode
        val isLevelUnlocked = data.isLevelUnlocked
        when (mode) {
            DisplayMode.Simplified -> {
                binding.prizeImage.isVisible = false
            }

            DisplayMode.Detailed -> {
                val imageData = when (val level = data.pool?.level) {
                    PrizeLevel.Bronze -> Pair(
                        CommonImageKey.RewardsTier3,
                        if (isLevelUnlocked) ImageState.Normal else ImageState.Disabled
                    )

                    PrizeLevel.Silver -> Pair(
                        CommonImageKey.RewardsTier2,
                        if (isLevelUnlocked) ImageState.Normal else ImageState.Disabled
                    )

                    PrizeLevel.Gold -> Pair(
                        CommonImageKey.RewardsTier1,
                        if (isLevelUnlocked) ImageState.Normal else ImageState.Disabled
                    )

                    // Platinum and any other unlisted level throw, so Detailed mode must not
                    // receive such pools.
                    PrizeLevel.Platinum -> error("Platinum tier is not supported in the progress view")
                    null -> Pair(
                        CommonImageKey.RewardsInfo,
                        ImageState.Normal
                    )

                    else -> error("Unsupported tier supplier to progress view: $level")
                }

                binding.prizeImage.setImageDrawable(
                    styleSheet.resolveStyle(imageData.first, imageData.second).drawable
                )
                binding.prizeImage.isVisible = true
            }
        }

        // The coin drawable is updated in both modes, including Simplified, where setText hides
        // it.
        binding.rewardCoinImage
            .setImageDrawable(
                styleSheet.resolveStyle(
                    Coin,
                    if (isLevelUnlocked) ImageState.Normal else ImageState.Disabled
                ).drawable
            )
    }

    /**
     * Drives the bar by setting the vertical weight of divider_bottom to the given fraction on a
     * copy of the container's current constraints, then applying the copy back.
     */
    private fun setProgress(
        progress: Float
    ) {
        val set = ConstraintSet()
        set.clone(binding.progressContainer)
        set.getConstraint(R.id.divider_bottom).layout.verticalWeight = progress
        set.applyTo(binding.progressContainer)
        with(binding.progressContainer) {
            // Clearing the stored set and requesting layout makes the container remeasure with the
            // new weight.
            setConstraintSet(null)
            requestLayout()
        }
    }

    /**
     * Uses only the pool's first prize. With none, including a null pool, the label shows the
     * generic entry-tier text and the reward row is hidden, which overrides the visibility read
     * from XML.
     */
    private fun setText(data: Data) {
        val pool = data.pool
        val firstLevelPrize = pool?.prizes?.firstOrNull()
        val isLevelUnlocked = data.isLevelUnlocked

        if (firstLevelPrize == null) {
            binding
                .label.text = stringRepository.format(StringKey.PRIZE_DRAW_ENTRY_TIER_DESCRIPTION)
            binding.rewardContainer.isVisible = false
        } else {
            binding.rewardContainer.isVisible = true
            val rewardCoinImage = binding.rewardCoinImage
            val caption = binding.hint
            val value = binding.value
            val rewardDescription: String
            when (data.mode) {
                DisplayMode.Simplified -> {
                    rewardCoinImage.isVisible = false
                    rewardDescription = firstLevelPrize
                        .reward
                        .describeReward(stringRepository)

                    // The pool is non-null here because firstLevelPrize came from it.
                    value.text = data.pool!!.level.title(stringRepository)
                    caption.text = String.format(
                        data.mode.rewardFormat,
                        firstLevelPrize.count,
                        rewardDescription
                    )
                    value.setTextColor(
                        styleSheet.resolveNormalColor(
                            if (isLevelUnlocked) TextPrimary else TextDisabled
                        )
                    )
                    caption.setTextColor(
                        styleSheet.resolveNormalColor(
                            if (isLevelUnlocked) TextOnSurface else TextDisabled
                        )
                    )
                }

                DisplayMode.Detailed -> {
                    rewardCoinImage
                        .setImageDrawable(
                            styleSheet.resolveStyle(
                                Coin,
                                if (isLevelUnlocked) ImageState.Normal else ImageState.Disabled
                            ).drawable
                        )
                    rewardCoinImage.isVisible = true
                    rewardDescription = firstLevelPrize.reward.describeReward(stringRepository)
                    value.text = String.format(data.mode.rewardFormat, firstLevelPrize.count)
                    caption.text = rewardDescription
                    listOf(value, caption).forEach {
                        it.setTextColor(
                            styleSheet.resolveNormalColor(
                                if (isLevelUnlocked) TextOnSurface else TextDisabled
                            )
                        )
                    }
                }
            }

            // The label wording depends on progressPercentage, while its color below depends on
            // isLevelUnlocked. Any value above 0 selects the unlocked description, and 0 or less
            // selects the locked one.
            val rewardDescriptionInSentence = firstLevelPrize.reward.describeReward(stringRepository)
            binding.label.text = stringRepository.format(
                if (data.progressPercentage > 0) {
                    StringKey.PRIZE_DRAW_TIER_UNLOCKED_DESCRIPTION
                } else {
                    StringKey.PRIZE_DRAW_TIER_LOCKED_DESCRIPTION
                },
                rewardDescriptionInSentence
            )
        }

        // Applied in both branches, so the fallback label is also grayed when the level is locked.
        binding.label.setTextColor(
            styleSheet.resolveNormalColor(
                if (isLevelUnlocked) TextOnSurface else TextDisabled
            )
        )
    }
}
