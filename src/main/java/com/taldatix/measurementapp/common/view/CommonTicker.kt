/*
 * A TickerView that takes its typeface, text size and text color from a StyleSheet, chosen by a
 * font key and a color Type. Both properties are observable, so assigning either one looks the
 * value up in the style sheet and applies it at once. The constructor sets both from layout
 * attributes. Before the ticker draws, drawing clips to the canvas's current bounds and shifts the
 * text up by an offset taken from the font metrics.
 */
package com.taldatix.measurementapp.common.view


import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics

import app.resource.FontSpec

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.robinhood.ticker.TickerView

import dialog.StyleSheet

import kotlin.math.ceil
import kotlin.properties.Delegates

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CommonTicker(context: Context, attrs: AttributeSet?) : TickerView(context, attrs, 0), KoinComponent {

    /**
     * Resolved on first access, which is the first assignment to type in init, since its observer
     * calls styleSheet.color.
     */
    private val styleSheet: StyleSheet by when {
        // in edit mode (layout preview) the stylesheet is built locally instead of being resolved via Koin
        isInEditMode -> lazy { StyleSheet(context) }

        else -> lazy(LazyThreadSafetyMode.NONE) { get<StyleSheet>(CommonDependency.STYLESHEET) }
    }

    /**
     * Reused on every draw so onDraw doesn't allocate a new Rect.
     */
    private val clipBounds = Rect()

    /**
     * The observer runs only on assignment, so the BodyLarge default isn't applied until init
     * assigns a value.
     */
    var font: CommonFontKey by Delegates.observable(CommonFontKey.BodyLarge) { _, _, newValue ->
        setFont(styleSheet.font(newValue))
    }

    var type: Type by Delegates.observable(Type.OnSurface) { _, _, newValue ->
        setTextColor(styleSheet.color(newValue.color))
    }

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommonTicker)
        // Attribute index 1 of the CommonTicker styleable holds the color Type and index 0 holds
        // the font key, each with a default passed in.
        type = typedArray.getEnum<Type>(
            1,
            default = Type.OnSurface
        )
        font = typedArray.getEnum<CommonFontKey>(
            0,
            default = CommonFontKey.BodyLarge
        )
        // Recycled only after both values are read, because the TypedArray can't be used once
        // recycled.
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.getClipBounds(clipBounds)

        canvas.clipRect(
            clipBounds.left,
            clipBounds.top,
            clipBounds.right,
            clipBounds.bottom
        )

        // shift the text up by (descent - ascent + top), rounded up, so the whole glyph is drawn
        textPaint.fontMetrics.apply { canvas.translate(0f, -ceil(descent - ascent + top)) }

        super.onDraw(canvas)
    }

    private fun setFont(font: FontSpec) {
        this.typeface = font.typeface
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // Converts the spec's size by screen density, taken from the system display metrics rather
        // than the view's own resources; for example, size 16 at 480 dpi gives 3 × 16 = 48.
        this.textSize = (displayMetrics.densityDpi / 160f) * font.size
    }

    /**
     * Maps each text role to the color key it is drawn with; NotEarned uses the Separator color.
     */
    enum class Type(val color: CommonColorKey) {
        OnSurface(CommonColorKey.TextOnSurface),
        Primary(CommonColorKey.TextPrimary),
        OnPrimary(CommonColorKey.TextOnPrimary),
        OnSecondary(CommonColorKey.TextOnSecondary),
        OnTertiary(CommonColorKey.TextOnTertiary),
        Disabled(CommonColorKey.TextDisabled),
        Light(CommonColorKey.TextLight),
        Dark(CommonColorKey.TextDark),
        OnBronze(CommonColorKey.TextOnBronze),
        OnSilver(CommonColorKey.TextOnSilver),
        OnGold(CommonColorKey.TextOnGold),
        NotEarned(CommonColorKey.Separator),
        Coin(CommonColorKey.Coin),
        OnSurfaceLight(CommonColorKey.TextOnSurfaceLight),
        Error(CommonColorKey.ErrorMain),
        DisabledButton(CommonColorKey.TextDisabledButton),

    }

    companion object {
        /** The style sheet [ticker] takes its fonts and colors from. */
        internal fun readStyleSheet(ticker: CommonTicker): StyleSheet = ticker.styleSheet

        /** Sets the typeface and size of [ticker]'s text to [font]. */
        internal fun writeFont(ticker: CommonTicker, font: FontSpec) = ticker.setFont(font)
    }
}
