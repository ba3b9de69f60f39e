/*
 * Shows one option as a card that switches between a selectable state and a result state. bind
 * reads Data: a null progress leaves the card enabled, with a stroke border and hidden progress
 * views. A number disables the card, removes the border, and shows the bar and a percentage label.
 * Taps on the card go to the listener given to setTapListener.
 */
package com.taldatix.measurementapp.common.view

import app.ui2.click

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.api2.Localizer
import app.ui.binding.ProgressCardBinding2
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import app.measurement.tasks.StringKey
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class CommonProgressOptionBox(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Edit-mode previews get preview instances; otherwise both objects come from Koin by qualifier
     * on first access.
     */
    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { Localizer.preview() }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { get<Localizer>(CommonDependency.STRING_REPOSITORY) }
    }
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { StyleSheet.preview(context) }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { get<StyleSheet>(CommonDependency.STYLESHEET) }
    }
    private val binding: ProgressCardBinding2

    /**
     * A null progress means no result is shown; userPicked marks the option the user chose.
     */
    data class Data(
        val progress: Int?,
        val userPicked: Boolean,
        val title: String
    )

    internal var tapListener: ((View) -> Unit)? = null

    // region Initializing
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.progress_card, this, false)
        addView(contentView)
        binding = ProgressCardBinding2.bind(contentView)
        binding.root.setCardBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.CardBackground))
        // The listener is looked up at tap time, so setTapListener may be called after init, and
        // it receives this box rather than the inner card.
        binding.root.click { tapListener?.invoke(this) }
    }
    // endregion Initializing

    fun setTapListener(listener: (View) -> Unit) {
        tapListener = listener
    }

    // region Binding data
    fun bind(data: Data, animated: Boolean) {
        with(binding) {

            // The card is tappable only while progress is null.
            root.isEnabled = data.progress == null
            ratingProgress.visibility = if (data.progress != null) VISIBLE else GONE
            optionRatingValue.visibility = if (data.progress != null) VISIBLE else GONE

            // The title is formatted with POLLS_OPTION_YOU only when userPicked and a progress
            // value are both present. For example, userPicked with a null progress still shows the
            // plain title.
            val titleText = when {
                data.userPicked && data.progress != null -> stringRepository.format(StringKey.POLLS_OPTION_YOU, data.title)
                else -> data.title
            }
            subtitleText.setText(titleText)

            when(data.progress){
                null -> {
                    card@ root.strokeWidth = this@CommonProgressOptionBox.rootView.resources.getDimensionPixelSize(R.dimen.progress_card_stroke_with)

                    // reset the progress
                    ratingProgress.setProgress(0.0)
                }
                else -> { // regular progress
                    // no border
                    root.strokeWidth = 0

                    // percentage label
                    val progressValue = data.progress
                    // The label is the raw integer plus " %", so 42 becomes "42 %"; no clamping to
                    // 0–100 happens here.
                    optionRatingValue.setText("$progressValue %")

                    // The bar is enabled only on the user's own pick.
                    ratingProgress.isEnabled = data.userPicked
                    // When animated, the bar moves to the value. Otherwise it jumps straight to it.
                    ratingProgress.setProgress(progressValue.toDouble(), animate = animated)
                }
            }
        }
    }
    // endregion

    companion object {
        const val NO_VALUE = 0
    }

}
