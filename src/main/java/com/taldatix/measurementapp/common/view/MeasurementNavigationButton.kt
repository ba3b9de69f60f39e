package com.taldatix.measurementapp.common.view

import android.content.Context
import android.util.AttributeSet
import app.attribution.createAppTheme
import com.google.android.material.button.MaterialButton
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The measurement button of the main screen's top bar. It shows whether measurement is on or off
 * through its colours; its text is set by the screen.
 */
class MeasurementNavigationButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs), KoinComponent {

    /**
     * In the layout editor the style sheet is built from the context instead of being injected.
     */
    val styleSheet: StyleSheet by when {
        isInEditMode -> lazy { createAppTheme(this, context) }
        else -> inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    /**
     * The colour keys of one look of the button.
     */
    enum class ColorStyle(
        private val stroke: CommonColorKey,
        private val text: CommonColorKey,
        private val background: CommonColorKey,
    ) {
        On(CommonColorKey.MeasurementEnabledBackground, CommonColorKey.TextOnPrimary, CommonColorKey.MeasurementEnabledBackground),
        Off(CommonColorKey.MeasurementOffButtonBackground, CommonColorKey.TextOnSurface, CommonColorKey.MeasurementOffButtonBackground);

        fun strokeColor(): CommonColorKey = stroke

        fun textColor(): CommonColorKey = text

        fun backgroundColor(): CommonColorKey = background
    }

    /** The states the button can show. */
    enum class MeasurementState(val colorStyle: ColorStyle) {
        MeasurementOn(ColorStyle.On),
        MeasurementOff(ColorStyle.Off),
    }

    private var colorStyle: ColorStyle by ButtonColorObserver(ColorStyle.Off, this)

    private var fontKey: CommonFontKey by ButtonFontObserver(CommonFontKey.HeaderLarge, this)

    init {
        isAllCaps = false
        insetTop = 0
        insetBottom = 0
        // The observers apply only assigned values, so the initial ones are assigned once here.
        colorStyle = ColorStyle.Off
        fontKey = CommonFontKey.HeaderLarge
    }

    fun setState(state: MeasurementState) {
        colorStyle = state.colorStyle
    }

    fun setFont(font: CommonFontKey) {
        fontKey = font
    }
}
