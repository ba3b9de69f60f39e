package com.taldatix.measurementapp.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.attribution.createAppTheme
import app.lifecycle.util.dpToPx
import app.ui2.setClickListener
import com.google.android.material.card.MaterialCardView
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent

/**
 * A card with an optional label above a primary text, and an optional text at its end followed
 * by a chevron. A text set to null is hidden.
 */
class DetailCardView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs), KoinComponent {

    /** The views of the card. */
    class Binding(
        val root: LinearLayout,
        val labelText: CommonText,
        val primaryText: CommonText,
        val endText: CommonText,
        val chevron: AppCompatImageView,
    )

    /**
     * In the layout editor the style sheet is built from the context instead of being injected.
     */
    private val styleSheet: StyleSheet by when {
        isInEditMode -> lazy { createAppTheme(this, context) }
        else -> lazy(LazyThreadSafetyMode.NONE, StyleSheetInitializer(this, CommonDependency.STYLESHEET))
    }

    val binding: Binding = inflateContent(context)

    var labelText: String? by LabelTextObserver(this)

    @set:JvmName("assignPrimaryText")
    var primaryText: String? by PrimaryTextObserver(this)

    /** Same as setting [primaryText]. */
    fun setPrimaryText(text: String?) {
        primaryText = text
    }

    @set:JvmName("assignEndText")
    var endText: String? by EndTextObserver(this)

    /** Same as setting [endText]. */
    fun setEndText(text: String?) {
        endText = text
    }

    var labelFont: CommonFontKey by LabelFontObserver(CommonFontKey.LabelMedium, this)

    var primaryFont: CommonFontKey by PrimaryFontObserver(CommonFontKey.TitleMedium, this)

    var endFont: CommonFontKey by EndFontObserver(CommonFontKey.BodyMedium, this)

    var labelType: CommonText.TextType by LabelTypeObserver(CommonText.TextType.OnSurfaceLight, this)

    var primaryType: CommonText.TextType by PrimaryTypeObserver(CommonText.TextType.OnSurface, this)

    var endType: CommonText.TextType by EndTypeObserver(CommonText.TextType.Primary, this)

    init {
        // The observers apply only assigned values, so the texts get their initial looks here.
        binding.labelText.font = labelFont
        binding.labelText.type = labelType
        binding.primaryText.font = primaryFont
        binding.primaryText.type = primaryType
        binding.endText.font = endFont
        binding.endText.type = endType
        binding.labelText.visibility = View.GONE
        binding.primaryText.visibility = View.GONE
        binding.endText.visibility = View.GONE

        setCardBackgroundColor(styleSheet.color(CommonColorKey.CardBackground))
        radius = styleSheet.dimension(CommonDimensionKey.ButtonRadius).dpToPx().toFloat()
        cardElevation = 0f
        strokeWidth = 0
    }

    /**
     * Taps on the whole card go to [listener]; repeated taps in quick succession are dropped.
     */
    fun setTapListener(listener: (View) -> Unit) {
        setClickListener(listener)
    }

    private fun inflateContent(context: Context): Binding {
        val padding = styleSheet.dimensionSize(CommonDimensionSize.M).dpToPx()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val labelText = CommonText(context, null)
        val primaryText = CommonText(context, null)
        val endText = CommonText(context, null)
        val chevron = AppCompatImageView(context).apply {
            setImageResource(androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp)
            rotation = 0f
        }
        texts.addView(labelText)
        texts.addView(primaryText)
        root.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(endText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = padding
        })
        root.addView(chevron)
        addView(root)
        return Binding(root, labelText, primaryText, endText, chevron)
    }
}
