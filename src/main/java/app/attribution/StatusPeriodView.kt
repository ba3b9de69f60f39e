package app.attribution

import android.content.Context
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.api2.Localizer
import app.gamification.reward.describeReward
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.lanvibex.model.gamification.Task

/**
 * Helpers of the task cards: the reward badges under a task, and the style sheet of a card shown
 * in the layout editor.
 */
object StatusPeriodView {

    /** The style sheet of [view] in the layout editor; see [createAppTheme]. */
    @JvmStatic
    fun create(view: View, context: Context): StyleSheet = createAppTheme(view, context)

    /**
     * One text per reward of [task], in the order the task lists them, each with a fresh view id
     * so a [Flow] can reference it. A task without rewards gives an empty list.
     */
    @JvmStatic
    fun createRewardViews(
        context: Context,
        stringRepository: Localizer,
        styleSheet: StyleSheet,
        task: Task,
    ): List<View> = task.groupedRewards.values.map { reward ->
        CommonText(context, null).apply {
            id = View.generateViewId()
            this.styleSheet = styleSheet
            font = CommonFontKey.LabelMedium
            type = CommonText.TextType.Primary
            text = reward.describeReward(stringRepository, false)
        }
    }

    /** Same as [createRewardViews]. */
    @JvmStatic
    fun createStatusViews(context: Context, stringRepository: Localizer, styleSheet: StyleSheet, task: Task): List<View> =
        createRewardViews(context, stringRepository, styleSheet, task)

    /** Removes the views [flow] references from [container] and clears the references. */
    @JvmStatic
    fun clearRewards(container: ConstraintLayout, flow: Flow) {
        flow.referencedIds.toList()
            .mapNotNull { container.findViewById<View>(it) }
            .forEach { container.removeView(it) }
        flow.referencedIds = IntArray(0)
    }

    /** Adds [views] to [container] and lets [flow] lay them out, in list order. */
    @JvmStatic
    fun addRewards(views: List<View>, container: ConstraintLayout, flow: Flow) {
        views.forEach { container.addView(it) }
        flow.referencedIds = views.map(View::getId).toIntArray()
    }
}
