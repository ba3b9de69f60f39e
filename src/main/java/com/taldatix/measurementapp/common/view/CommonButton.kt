package com.taldatix.measurementapp.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.api2.DefaultLocalizer
import app.api2.LocalizedString
import app.api2.Localizer
import app.attribution.createAppTheme
import app.lifecycle.util.applyFont
import app.lifecycle.util.dpToPx
import app.resource.FontSpec
import com.google.android.material.button.MaterialButton
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.ceil
import kotlin.properties.Delegates

/**
 * The app's button. Its colours follow its [ButtonType] and its font the button font, both
 * resolved through the style sheet; taps go to [tapListener].
 */
@Suppress("UNUSED")
class CommonButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs), KoinComponent {

    /**
     * In the layout editor the style sheet is built from the context instead of being injected.
     */
    private val style: StyleSheet by when {
        isInEditMode -> lazy { createAppTheme(this, context) }
        else -> inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    private val stringRepository: Localizer by when {
        isInEditMode -> lazy<Localizer> { DefaultLocalizer }
        else -> inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }

    /**
     * Assigning a new sheet restyles the button at once.
     */
    var styleSheet: StyleSheet by Delegates.observable(style) { _, _, _ -> updateStyle() }

    /**
     * How the button looks: filled with a background colour or text only, and in which role.
     */
    sealed class ButtonType(
        val backgroundColor: CommonColorKey,
        val textColor: CommonColorKey,
    ) {
        /** A button with a solid background. */
        sealed class Filled(backgroundColor: CommonColorKey, textColor: CommonColorKey) :
            ButtonType(backgroundColor, textColor) {
            data object Positive : Filled(CommonColorKey.Primary, CommonColorKey.TextOnPrimary)
            data object Negative : Filled(CommonColorKey.Negative, CommonColorKey.TextOnPrimary)
            data object Neutral : Filled(CommonColorKey.SecondaryBackground, CommonColorKey.TextOnSurface)
            data object MeasurementDisable : Filled(CommonColorKey.MeasurementOffButtonBackground, CommonColorKey.TextOnSurface)
            data object Disabled : Filled(CommonColorKey.Disabled, CommonColorKey.TextDisabledButton)
        }

        /** A button that shows only its text, on a clear background. */
        sealed class Text(textColor: CommonColorKey) :
            ButtonType(CommonColorKey.Clear, textColor) {
            data object Positive : Text(CommonColorKey.Primary)
            data object Negative : Text(CommonColorKey.Negative)
            data object Disabled : Text(CommonColorKey.TextDisabled)
        }

        /** This type itself, as the single instance of its kind. */
        val instance: ButtonType
            get() = this
    }

    /** Same as [ButtonType]. */
    typealias Type = ButtonType

    /**
     * Every assignment restyles the button. The type only sets the look: whether taps are taken is
     * up to the screen.
     */
    @set:JvmName("assignType")
    var type: ButtonType by Delegates.observable(ButtonType.Filled.Positive) { _, _, _ -> updateStyle() }

    /** Same as setting [type]. */
    fun setType(value: ButtonType) {
        type = value
    }

    var font: CommonFontKey by Delegates.observable(CommonFontKey.Button) { _, _, _ -> updateStyle() }

    /**
     * Called with the button on each tap; null leaves taps without effect.
     */
    @set:JvmName("assignTapListener")
    var tapListener: ((View) -> Unit)? = null

    init {
        isAllCaps = false
        insetTop = 0
        insetBottom = 0
        setOnClickListener { view -> tapListener?.invoke(view) }
        updateStyle()
    }

    fun setTapListener(listener: ((View) -> Unit)?) {
        tapListener = listener
    }

    /**
     * A null string clears the text. The arguments are passed through to the localizer's
     * formatting.
     */
    fun setFormattedText(localized: LocalizedString?, vararg arguments: Any) {
        text = localized?.let { stringRepository.format(it, *arguments) }
    }

    private fun updateStyle() {
        val sheet = styleSheet
        val background = sheet.color(type.backgroundColor)
        backgroundTintList = ColorStateList.valueOf(background)
        // The ripple uses the Highlighted variant; a text button ripples in its text colour.
        rippleColor = ColorStateList.valueOf(
            if (type is ButtonType.Text) {
                sheet.variantColor(type.textColor, CommonColorVariant.Highlighted)
            } else {
                sheet.variantColor(type.backgroundColor, CommonColorVariant.Highlighted)
            }
        )
        setTextColor(sheet.color(type.textColor))
        strokeWidth = 0
        cornerRadius = sheet.dimension(CommonDimensionKey.ButtonRadius).dpToPx()
        elevation = 0f
        stateListAnimator = null
        if (type is ButtonType.Text) {
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }
        applyFont(sheet.font(font))
    }

    companion object {
        /**
         * Width in pixels a button needs for [text] in [font]: the text itself, rounded up, and the
         * button's horizontal padding on both sides.
         */
        fun measureTextWidth(context: Context, text: String, font: FontSpec, style: StyleSheet): Int {
            val paint = Paint().apply {
                typeface = font.typeface
                textSize = font.size * context.resources.displayMetrics.scaledDensity
            }
            val padding = style.dimensionSize(CommonDimensionSize.M).dpToPx()
            return ceil(paint.measureText(text)).toInt() + 2 * padding
        }
    }
}
