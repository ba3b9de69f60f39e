/*
 * Builds a clickable frame around an inflated image that is tinted with the accent color and shows
 * the scroll-to-bottom indicator image. The XML `mode` attribute then picks the frame's layout
 * params and background. Button mode wraps its content and uses a ripple background. Overlay mode,
 * the default, spans the parent's width and uses the theme's selectable background. Taps are
 * handed on through setTapListener.
 */
package com.taldatix.measurementapp.common.view

import app.ui2.setClickAction
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ViewScrollToBottomBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScrollToBottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent {
    private val styleSheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    init {
        // Inflating with this as parent but attachToRoot false lets the XML layout params be
        // resolved against this frame before addView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_scroll_to_bottom, this, false)
        addView(rootView)

        ViewScrollToBottomBinding.bind(rootView).apply {
            // The binding has no such properties, so these make the outer frame clickable and
            // focusable, not the image.
            isClickable = true
            isFocusable = true

            root.imageTintList = ColorStateList.valueOf(styleSheet.color(CommonColorKey.Accent))
            root.setImageDrawable(styleSheet.image(CommonImageKey.ScrollToBottomIndicator).drawable)
        }

        context.obtainStyledAttributes(attrs, R.styleable.ScrollToBottomView).apply {
            // A missing attribute reads as OVERLAY's id, and fromId returns null for unknown ids,
            // e.g. 5, which also falls back to OVERLAY.
            val modeValue = getInt(R.styleable.ScrollToBottomView_mode, ScrollToBottomMode.OVERLAY.id)
            val mode = ScrollToBottomMode.fromId(modeValue)
                ?: ScrollToBottomMode.OVERLAY

            when (mode) {
                ScrollToBottomMode.BUTTON -> {
                    // When this view is inflated from XML, the parent normally supplies its own
                    // params on addView and replaces these.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )

                    setBackgroundResource(R.drawable.bg_surface_ripple)
                }
                ScrollToBottomMode.OVERLAY -> {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )

                    val outValue = TypedValue()
                    // resolveRefs true makes resourceId point at the theme's actual drawable
                    // rather than at an attribute reference.
                    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                    setBackgroundResource(outValue.resourceId)
                }
            }

            // The TypedArray must not be read after recycle.
            recycle()
        }
    }

    /**
     * The listener receives the view argument that setClickAction passes to its action.
     */
    fun setTapListener(listener: (View) -> Unit) {
        setClickAction { listener(it) }
    }

    enum class ScrollToBottomMode(val id: Int) {
        BUTTON(0),
        OVERLAY(1);

        companion object {
            /**
             * Linear scan over the entries; it returns null when no id matches.
             */
            fun fromId(id: Int): ScrollToBottomMode? = entries.firstOrNull { it.id == id }
        }
    }
}
