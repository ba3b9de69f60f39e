/*
 * Shows a measurement card: it inflates the progress card layout, tints it from the injected style
 * sheet, and shows the status button, a title and an enabled state driven by a measurement state,
 * plus a weekly-points caption, label and animated progress. Callers push data in through bind or
 * updateStatus and the weekly-points setters. The localizer and style sheet are resolved lazily
 * through Koin when first used, and the status button's taps are routed through a listener field
 * that can be set at any time.
 */
package com.taldatix.measurementapp.lanralix

import app.ui2.setClickListener

import app.api2.DefaultLocalizer

import app.api2.Localizer
import app.geofence.CaptureResult
import app.resource.statusText
import app.ui.binding.CardProgressBinding
import dialog.StyleSheet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.bindButton
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import org.lanvibex.common.Decimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LanraLixDetailCardView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), KoinComponent {

    private val binding: CardProgressBinding

    // The layout editor has no Koin context, so previews get a stand-in repository.
    private val stringRepository by if (isInEditMode) {
        lazy<Localizer> { DefaultLocalizer }
    } else {
        inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }
    private val styleSheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * The tap handler registered in init reads this field on each tap, so a listener set later
     * still takes effect; while it is null, taps do nothing.
     */
    private var onSingleClickListener: ((View) -> Unit)? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so the card becomes child 0,
        // which the binding on the next lines relies on.
        addView(LayoutInflater.from(context).inflate(R.layout.card_progress, this, false))

        binding = CardProgressBinding.bind(getChildAt(0))
        binding.root.setCardBackgroundColor(styleSheet.color(CommonColorKey.CardBackground))
        binding.lanraLixStatusButton.setTapListener { onSingleClickListener?.invoke(it) }
    }

    /** Same as [updateStatus]. */
    fun bind(measurementState: MeasurementState, permissionStatus: CaptureResult?) = updateStatus(measurementState, permissionStatus)

    /**
     * A null permissionStatus is passed unchanged to both the button binding and statusText; the
     * progress bar's enabled state follows measurementState.isEnabled.
     */
    fun updateStatus(measurementState: MeasurementState, permissionStatus: CaptureResult?) {
        binding.lanraLixStatusButton.bindButton(measurementState, permissionStatus, stringRepository)
        val status = measurementState.statusText(stringRepository, permissionStatus)
        binding.title.text = status.description
        binding.progress.isEnabled = measurementState.isEnabled
    }

    fun setLanraLixStatusButtonOnSingleClickListener(listener: (View) -> Unit) {
        onSingleClickListener = listener
    }

    fun setOnHelpListener(listener: (View) -> Unit) {
        binding.measurementHelpButton.setClickListener(listener)
    }

    fun setWeeklyPoints(amount: Decimal) {
        binding.caption.text = ScoreKey.TotalExperiencePointsLastInterval.description(amount)
    }

    fun setWeeklyPointsLabelText(text: String) {
        binding.subtitle.text = text
    }

    fun setWeeklyPointsProgress(amount: Double) {
        binding.progress.setProgress(amount, animate = true)
    }

    companion object {
        /** Stability marker: 0, the view holds no unstable state that callers must observe. */
        const val stable = 0

        const val DEFAULT_VALUE = 0
    }
}
