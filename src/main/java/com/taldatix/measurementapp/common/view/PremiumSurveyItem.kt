/*
 * A card for one TaskItem. Assigning task rebuilds its title, description, status views, lock
 * icon, badge, background colour and flag from the item's completable and lock state. Assigning
 * null hides the card. Tapping the card passes the bound task to infoListener. Styles and strings
 * come from Koin, or from CommonDependency in the layout editor preview.
 */
package com.taldatix.measurementapp.common.view



import app.attribution.StatusPeriodView

import app.ui2.clicked
import org.koin.core.component.KoinComponent
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.task.TaskItem
import app.ui.binding.FrameCardBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import kotlin.properties.Delegates.observable

internal class PremiumSurveyItem : FrameLayout, KoinComponent {

    private val binding: FrameCardBinding

    /**
     * The preview uses CommonDependency directly, while runtime lookups go through Koin once,
     * unsynchronized.
     */
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { CommonDependency.STYLESHEET.use(context) }
    } else {
        lazy(LazyThreadSafetyMode.NONE) {
            getKoin().get<StyleSheet>(CommonDependency.STYLESHEET)
        }
    }

    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { CommonDependency.STRING_REPOSITORY.use() }
    } else {
        lazy(LazyThreadSafetyMode.NONE) {
            getKoin().get<Localizer>(CommonDependency.STRING_REPOSITORY)
        }
    }

    /**
     * Read at tap time, so it may be set before or after task.
     */
    var infoListener: ((TaskItem) -> Unit)? = null

    /**
     * Every assignment rebinds every field. Null only hides the card and leaves the old content
     * and click handler in place.
     */
    var task: TaskItem? by observable<TaskItem?>(null) { _, _, task ->
        binding.run {
            premiumSurvey.visibility = if (task == null) View.GONE else View.VISIBLE

            if (task != null) {
                // Replaces any earlier handler, so taps report the task from the latest
                // assignment.
                premiumSurvey.clicked {
                    infoListener?.invoke(task)
                }
                caption.text = task.title
                subtitle.text = task.description

                val enabled = task.task.isCompletable
                val locked = task.hasLocks

                val context = context
                val status = StatusPeriodView.createStatusViews(context, stringRepository, styleSheet, task.task)
                flow.apply {
                    // Ids are copied first because referencedIds is reassigned below; only views
                    // still found in container are removed.
                    val currentIds = referencedIds.toList()
                    currentIds
                        .mapNotNull { container.findViewById<View>(it) }
                        .forEach { container.removeView(it) }
                    status.forEach { container.addView(it) }
                    // Flow now references exactly the new status views, so the next assignment can
                    // find and remove them.
                    referencedIds = status.map(View::getId).toIntArray()
                    // Relayout and redraw are posted to run later, not inside this setter.
                    post {
                        requestLayout()
                        invalidate()
                    }
                }

                caption.apply {
                    // A locked task shows the drawable at the caption's start; 0 removes it.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (locked) R.drawable.price_background else 0,
                        0,
                        0,
                        0
                    )
                }

                badge.apply {
                    // Disabled and locked gets the disabled colour and locked image. Every other
                    // case uses the normal image, with the available colour when enabled (even if
                    // locked) and the unavailable colour otherwise.
                    if (enabled.not() && locked) {
                        premiumSurvey.setCardBackgroundColor(styleSheet.color(CommonColorKey.PremiumSurveyDisabledBackground))
                        setImageDrawable(styleSheet.image(CommonImageKey.PremiumSurveyLocked).drawable)
                    } else {
                        val background = when {
                            enabled -> CommonColorKey.PremiumSurveyAvailableBackground
                            else -> CommonColorKey.PremiumSurveyUnavailableBackground
                        }
                        premiumSurvey.setCardBackgroundColor(styleSheet.color(background))
                        setImageDrawable(styleSheet.image(CommonImageKey.PremiumSurvey).drawable)
                    }
                }

                // The flag shows only for an enabled, unlocked task; enabled but locked hides it.
                flag.visibility = if (enabled.not() || locked) View.GONE else View.VISIBLE

                image.setImageDrawable(styleSheet.image(CommonImageKey.BonusBadge).drawable)

                title.setFormattedText(StringKey.PREMIUM_SURVEY_OPPORTUNITY_BANNER_TITLE)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated in the constructor, before any task assignment can reach binding.
        binding = FrameCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
