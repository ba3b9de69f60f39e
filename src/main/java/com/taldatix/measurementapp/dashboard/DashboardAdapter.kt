package com.taldatix.measurementapp.dashboard

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.lifecycle.util.dpToPx
import model.XpScoreData
import app.task.TaskItem
import app.callbacks4.ActionRunner
import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo
import com.taldatix.measurementapp.common.view.SpecialTaskView
import com.taldatix.measurementapp.common.view.TaskView
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet

/**
 * The dashboard's list: the measurement card first, then the featured task when there is one,
 * then the other tasks. Tapping a task calls [onTaskClick].
 */
class DashboardAdapter(
    private val styleSheet: StyleSheet,
    private val stringRepository: Localizer,
    private val onTaskClick: (TaskItem) -> Unit,
    private val infoListener: DashboardMeasurementInfo.DashboardInfoListener,
) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    /**
     * What the measurement card shows: the measurement state, the next prize draw (null when there
     * is none) and the last one.
     */
    data class DashboardUiState(
        val measurementState: MeasurementState,
        val pendingZenreRix: ZenreRix?,
        val pastZenreRix: ZenreRix?,
    )

    private sealed class Row {
        data class Header(val state: DashboardUiState, val onboardingTask: TaskItem?) : Row()
        data class Featured(val task: TaskItem) : Row()
        data class Task(val task: TaskItem) : Row()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var rows: List<Row> = emptyList()

    /** Points of the current period and their share of the period's maximum, for the card. */
    var xpScore: XpScoreData = XpScoreData(0, 0)
        set(value) {
            field = value
            if (rows.isNotEmpty()) notifyItemChanged(0)
        }

    /**
     * Shows [state] on the measurement card, [featured] as the featured task and [tasks] below it;
     * [onboardingTask] is the task the card's buttons open.
     */
    fun update(state: DashboardUiState, featured: TaskItem?, tasks: List<TaskItem>, onboardingTask: TaskItem?) {
        rows = buildList {
            add(Row.Header(state, onboardingTask))
            featured?.let { add(Row.Featured(it)) }
            tasks.filter { it != featured }.forEach { add(Row.Task(it)) }
        }
        notifyDataSetChanged()
    }

    /** A tap on the row of [task] (the featured task or one of the list). */
    fun onItemClick(task: TaskItem) = onTaskClick(task)

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Header -> TYPE_HEADER
        is Row.Featured -> TYPE_FEATURED
        is Row.Task -> TYPE_TASK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_HEADER -> DashboardMeasurementInfo(context, null)
            TYPE_FEATURED -> SpecialTaskView(context, null)
            else -> TaskView(context, null)
        }
        val margin = styleSheet.dimensionSize(CommonDimensionSize.S).dpToPx()
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply { setMargins(margin, margin, margin, 0) }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.Header -> (holder.itemView as DashboardMeasurementInfo).apply {
                infoListener = this@DashboardAdapter.infoListener
                measurementState = row.state.measurementState
                measurementOnBoardingTask = row.onboardingTask
                measurementXP = xpScore.weeklyXp
                measurementProgress = xpScore.progress
                eligiblePrizePool = row.state.pendingZenreRix?.poolsForScore(ScoreKey.TotalExperiencePointsLastInterval)
                    ?.lastOrNull { it.threshold.amount.toInt() <= xpScore.weeklyXp }
            }
            is Row.Featured -> (holder.itemView as SpecialTaskView).apply {
                task = row.task
                setOnClickListener(ActionRunner(this@DashboardAdapter, 1, row.task))
            }
            is Row.Task -> (holder.itemView as TaskView).apply {
                task = row.task
                setOnClickListener(ActionRunner(this@DashboardAdapter, 1, row.task))
            }
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_FEATURED = 1
        const val TYPE_TASK = 2
    }
}
