/*
 * Shows one task as a card: assigning `task` fills in the title, description, reward views, icon,
 * lock marker, duration label and bonus badge. The style sheet and localizer come from Koin,
 * except in the layout editor preview, where preview implementations stand in for them.
 * featuresConfiguration is injected in both cases. Card colors are applied once in init, and the
 * binding must exist before `task` is set. The companion exposes references to the delegated
 * properties in declaration order.
 */
package com.taldatix.measurementapp.common.view

import app.attribution.StatusPeriodView



import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.widget.TextViewCompat
import app.api2.Localizer
import app.attribution.ProviderState
import app.ui.binding.DetailCardBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import app.task.TaskItem
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import kotlin.properties.Delegates
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SpecialTaskView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent {
    private val styleSheet: StyleSheet by if (isInEditMode) lazy<StyleSheet> { PreviewStyleSheet(context) } else inject<StyleSheet>(
        CommonDependency.STYLESHEET,
        LazyThreadSafetyMode.NONE
    )
    private val stringRepository: Localizer by if (isInEditMode) lazy<Localizer> { PreviewLocalizer() } else inject<Localizer>(
        CommonDependency.STRING_REPOSITORY,
        LazyThreadSafetyMode.NONE
    )
    private val featuresConfiguration by inject<ProviderState>(
        CommonDependency.FEATURES_CONFIGURATION,
        LazyThreadSafetyMode.NONE
    )

    private val binding: DetailCardBinding

    /**
     * Only non-null values rebind, so assigning null leaves the previous task on screen; each
     * assignment redraws even if the value is the same.
     */
    var task: UserTask? by Delegates.observable<UserTask?>(null) { _, _, new ->
        if (new != null) {
            binding.apply {
                label3.text = new.title
                label1.text = new.description

                val status = StatusPeriodView.createRewardViews(context, stringRepository, styleSheet, new.task)
                // Old reward views are cleared before the new ones are added, so reassigning does
                // not stack rewards.
                StatusPeriodView.clearRewards(rewardsContainer, rewardsFlow)
                StatusPeriodView.addRewards(status, rewardsContainer, rewardsFlow)

                // Qualification group tasks always show the fixed profile-task image instead of
                // their own.
                val image = if (new.task is QualificationGroupTask) {
                    styleSheet.image(CommonImageKey.ProfileTask).drawable
                } else {
                    new.image.drawable
                }

                icon2.setImageDrawable(image)

                // A resource id of 0 means no drawable, which removes a lock icon left from a
                // previous task.
                val drawable = if (new.hasLocks()) R.drawable.ic_lock_24dp else 0
                label3.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable,
                    0,
                    0,
                    0,
                )

                // A null points value hides the label, e.g. 15 shows "15 min".
                timeInfo.isGone = new.points == null
                timeInfo.text = new.points?.let { "$it min" }

                // Shown only when there is a bonus and membership boost is enabled, e.g.
                // bonusPercent 20 with the flag off stays hidden.
                boost.isGone =
                    if (new.bonusPercent > 0 && featuresConfiguration.membershipBoostEnabled) {
                        false
                    } else {
                        true
                    }

                // The badge image and text are set for any positive bonus even while boost is
                // hidden, e.g. 20 gives "+20%"; with no bonus the old text is kept but hidden.
                if (new.bonusPercent > 0) {
                    icon1.setImageDrawable(styleSheet.image(CommonImageKey.BonusBadge).drawable)
                    title.text = "+${new.bonusPercent}%"
                }

            }
        }
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_special_task, this, false)
        addView(rootView)

        binding = DetailCardBinding.bind(rootView).apply {
            root.setCardBackgroundColor(styleSheet.color(CommonColorKey.SpecialTaskBackground))
            root.strokeColor = styleSheet.color(CommonColorKey.SurfaceOutline)
            // Tints the duration label's compound drawable with the same color as text on the
            // surface.
            TextViewCompat.setCompoundDrawableTintList(
                timeInfo,
                ColorStateList.valueOf(styleSheet.color(CommonColorKey.TextOnSurface))
            )
        }
    }

    companion object {
        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any?>> = arrayOf(
            SpecialTaskView::styleSheet,
            SpecialTaskView::stringRepository,
            SpecialTaskView::featuresConfiguration,
            SpecialTaskView::task,
        )

        /** [delegatedProperties] as the `properties` table Java callers read. */
        @JvmField
        val properties: Array<reflection.PropertyRef<Any?>> = reflection.PropertyRef.tableOf(*delegatedProperties)
    }
}
