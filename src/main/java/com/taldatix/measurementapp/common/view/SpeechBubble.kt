/*
 * Renders a speech-bubble frame whose icon and background are both tinted with the style sheet's
 * surface colour. It exposes a horizontalRatio that moves an inner guideline. The ratio lives in
 * an observable delegate, so every assignment pushes the new value straight into the guideline.
 * The init block must create the binding before it sets the ratio from XML, because the observer
 * writes through that binding.
 */
package com.taldatix.measurementapp.common.view


import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.ImageGuidelineBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SpeechBubble(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), KoinComponent {
    private val binding: ImageGuidelineBinding

    // Layout previews use a preview style sheet instead of the injected one.
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { previewStyleSheet(context) }
    } else {
        inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }
    private val horizontalRatioObserver = HorizontalRatioObserver()

    var horizontalRatio by horizontalRatioObserver

    init {
        // The layout is inflated without attaching it and then added by hand, which gives the same
        // hierarchy while still handing back the root to bind.
        val root = LayoutInflater.from(context).inflate(R.layout.view_speech_bubble, this, false)
        addView(root)
        binding = ImageGuidelineBinding.bind(root)

        val colorScheme = styleSheet
        binding.icon.imageTintList = ColorStateList.valueOf(
            colorScheme.resolveNormalColor(CommonColorKey.Surface)
        )
        binding.frame.setBackgroundColor(colorScheme.resolveNormalColor(CommonColorKey.Surface))

        context.obtainStyledAttributes(attrs, R.styleable.SpeechBubble, 0, 0).run {
            // Assigning here fires the observer, so the guideline is placed even when the
            // attribute is absent; in that case it gets the 0.5 default.
            horizontalRatio = getFloat(R.styleable.SpeechBubble_sbb_horizontalRatio, 0.5f)
            // Gives the TypedArray back to the framework once the single value has been read.
            recycle()
        }
    }

    private inner class HorizontalRatioObserver : ObservableProperty<Float>(0.5f) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            // The value is a fraction of the parent, so 0.25 puts the guideline a quarter of the
            // way along.
            binding.guideline.setGuidelinePercent(newValue)
        }
    }
}
