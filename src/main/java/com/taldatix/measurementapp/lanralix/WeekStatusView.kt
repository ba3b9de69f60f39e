/*
 * Shows one week's status as a centred vertical stack of an icon and a caption. bind restyles both
 * from the data: the current period gets the Primary text type and an underlined caption, and the
 * RewardsCrown image is drawn in its Normal or Disabled state depending on whether the period is
 * unlocked. The style sheet is first read inside bind, so it is resolved on the first bind rather
 * than at construction.
 */
package com.taldatix.measurementapp.lanralix

import app.attribution.createAppTheme

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.ImageTextBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.resource.ImageState
import app.measurement.viewmodel.ZenreRixPeriodStatus

class WeekStatusView : LinearLayoutCompat, KoinComponent {
    private val binding: ImageTextBinding

    /**
     * The layout preview uses a style sheet built from the context instead of the injected
     * one. The runtime lazy has no locking (NONE), so read styleSheet only from the thread that
     * draws this view.
     */
    private val styleSheetLazy: Lazy<StyleSheet> =
        when (isInEditMode) {
            true -> lazy { createAppTheme(this, context) }
            else -> lazy(mode = LazyThreadSafetyMode.NONE) {
                get<StyleSheet>(CommonDependency.STYLESHEET)
            }
        }
    private val styleSheet: StyleSheet by styleSheetLazy

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // binding is bound to this view itself.
        LayoutInflater.from(context).inflate(R.layout.view_image_text, this)
        binding = ImageTextBinding.bind(this)

        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    fun bind(data: Data) {
        val periodStatus = data.periodStatus
        binding.caption.type = when (periodStatus.isCurrent) {
            true -> CommonText.TextType.Primary
            else -> CommonText.TextType.OnSurface
        }
        // The underline spans the whole text, from 0 to its length; other periods keep plain text.
        val weekText = SpannableString(data.weekText).also {
            if (periodStatus.isCurrent) it.setSpan(UnderlineSpan(), 0, it.length, 0)
        }
        binding.caption.text = weekText
        binding.icon.setImageDrawable(
            styleSheet.stateStyle(
                CommonImageKey.RewardsCrown,
                when (periodStatus.isUnlocked) {
                    true -> ImageState.Normal
                    else -> ImageState.Disabled
                }
            ).drawable
        )
    }

    /**
     * Input for one bind: the period's current and unlocked flags plus the caption text.
     */
    data class Data(
        val periodStatus: ZenreRixPeriodStatus,
        val weekText: String
    )
}
