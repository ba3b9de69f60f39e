/*
 * Shows a gashapon prize card, filling its background, subtitle, icon and HTML title from the
 * navigation arguments. It then adds two action buttons: cancel reports `onPrizeFragmentDismissed`
 * and navigate reports `onGashaponPrizeFinished`, both to the delegate. It measures each button
 * label against an equal share of the screen width. That check decides whether the buttons sit
 * side by side in `content` or stack full-width in `bottomBar`. Square spacers separate the
 * buttons in either layout.
 */
package com.taldatix.measurementapp.gashapon

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import app.ui.binding.ContentCardBinding
import dialog.StyleSheet
import localization.StringRepository
import org.koin.android.ext.android.inject
import prize.PrizeFragmentArguments
import prize.PrizeScreen
import app.prompt.BlurredBindingFragment
import app.prompt.ButtonRole
import app.prompt.OptionsDialogFragment
import app.measurement.tasks.StringKey
import util.dpToPx
import util.getDisplayMetrics2

class GashaponPrizeFragment : BlurredBindingFragment<PrizeScreen, ViewBinding>(PrizeScreen::class) {

    private val stringRepository: StringRepository by inject(
        CommonDependency.STRING_REPOSITORY,
        LazyThreadSafetyMode.NONE,
    )

    private val stylesheet: StyleSheet by inject(
        CommonDependency.STYLESHEET,
        LazyThreadSafetyMode.NONE,
    )

    private val prizeArguments: PrizeFragmentArguments by navArgs()

    override fun createBinding(inflater: LayoutInflater): ViewBinding =
        ContentCardBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast relies on `createBinding` always inflating `ContentCardBinding`; any other
        // binding type would throw here.
        val binding = this.binding as ContentCardBinding

        binding.card.setCardBackgroundColor(
            ColorStateList.valueOf(stylesheet.resolveNormalColor(CommonColorKey.CardBackground)),
        )

        binding.subtitle.text = prizeArguments.subtitle
        binding.icon.setImageDrawable(stylesheet.resolveDefaultStyle(prizeArguments.image).entity)
        // Legacy HTML mode lets markup in the argument title render as styled text instead of
        // showing raw tags.
        binding.title.text = HtmlCompat.fromHtml(prizeArguments.title, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // List order is the left-to-right order in a row; when stacked it is reversed, so the
        // Positive navigate button comes first, above cancel.
        val options = listOf(
            OptionsDialogFragment.Option(
                title = stringRepository.format(StringKey.CANCEL_TITLE),
                type = ButtonRole.Default,
                dismissDialog = true,
                value = { delegate.onPrizeFragmentDismissed(this) }
            ),
            OptionsDialogFragment.Option(
                title = stringRepository.format(StringKey.GASHAPON_PRIZE_NAVIGATE_BUTTON_TEXT),
                type = ButtonRole.Positive,
                dismissDialog = true,
                value = { delegate.onGashaponPrizeFinished(this) }
            ),
        )

        // Labels are measured in the BodyLarge font so they can be compared in pixels against each
        // button's share of the width.
        val labelWidths = options.map {
            CommonButton.measureTextWidth(
                requireContext(),
                it.title,
                stylesheet.resolveFont(CommonFontKey.BodyLarge),
                stylesheet
            )
        }

        val screenWidthPx = getDisplayMetrics2().widthPixels
        val margin = dpToPx(stylesheet.resolveDimension(CommonDimensionKey.CommonMargin))
        // With n buttons there are n - 1 spacers of size S, which matches the spacers added below;
        // the guard avoids a negative count for an empty list.
        val spaceWidth = if (options.isNotEmpty()) {
            (options.size - 1) * stylesheet
                .resolveDimensionSize(CommonDimensionSize.S)
        } else {
            0
        }

        // Margin is subtracted twice per side. For example, a 1080 px screen, 48 px margin and S =
        // 24 gives 1080 - 96 - 96 - 24 = 864, so each of two buttons gets 432 px.
        val availableWidth = screenWidthPx - 2 * margin - 2 * margin - spaceWidth
        val buttonWidthPx = (availableWidth / options.size.toFloat()).toInt()

        // Buttons share one row when every label fits its share; otherwise they stack in reverse order.
        val shouldFitInOneRow = labelWidths.all { it <= buttonWidthPx }
        // Stacking reverses the list so the Positive button is added first and ends up on top.
        val reversedOptions = if (shouldFitInOneRow) options else options.asReversed()

        // Buttons and spacers are appended to whichever container matches the chosen layout.
        val containerView = if (shouldFitInOneRow) binding.content else binding.bottomBar
        reversedOptions.forEachIndexed { index, option ->
            if (index != 0) {
                val space = Space(requireContext())
                val width = stylesheet.resolveDimensionSize(CommonDimensionSize.S)
                val height = stylesheet.resolveDimensionSize(CommonDimensionSize.S)
                space.layoutParams = LinearLayout.LayoutParams(width, height)
                containerView.addView(space)
            }

            CommonButton(requireContext(), null).apply {
                // A tap runs the option's `value` lambda; the `dismissDialog` flag is not read
                // here.
                tapListener = { option.value() }
                // Zero width with weight 1 splits the row evenly between buttons; stacked buttons
                // take the full container width.
                layoutParams = if (shouldFitInOneRow) {
                    LinearLayout.LayoutParams(
                        /* width = */ 0,
                        /* height = */ LinearLayout.LayoutParams.WRAP_CONTENT,
                        /* weight = */ 1f
                    )
                } else {
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                // Each dialog role maps to one button style, e.g. Default becomes a text-style
                // positive button and Positive a filled one.
                this.type = when (option.type) {
                    ButtonRole.Default -> CommonButton.ButtonType.Text.Positive
                    ButtonRole.Destructive -> CommonButton.ButtonType.Text.Negative
                    ButtonRole.Positive -> CommonButton.ButtonType.Filled.Positive
                    ButtonRole.Cancel -> CommonButton.ButtonType.Filled.Neutral
                }

                this.text = option.title
                // A generated id keeps each added button's id distinct within the container.
                setId(View.generateViewId())
                containerView.addView(this)
            }
        }
    }
}
