/*
 * Fills a RecyclerView from items: question pages use a vote holder, and the closing page uses a
 * text-and-image holder. View types come from a private enum, and list ids come from each item's
 * id through stableIdOf, which keeps stable ids valid. createPollPage builds a page from a poll
 * question step by reading the current selection. When category is set, it also works out each
 * option's vote share from PollVoteCounter.
 */
package app.handlers

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.viewmodel.style.JaggerImageKey

import app.api2.Localizer
import app.ui.binding.RecyclerLayoutBinding
import app.ui.binding.TextImageBinding
import dialog.StyleSheet
import app.resource.currentValue
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.survey.PollQuestionStep
import app.survey.PollVoteCounter
import app.survey.PollVotesWizard
import app.ui2.stableIdOf
import com.taldatix.measurementkit.model.user.QualificationAnswer

class PollsAdapter(
    private val styleSheet: StyleSheet,
    private val stringRepository: Localizer,
    val listener: PermissionCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var wizard: PollVotesWizard? = null
    /**
     * When this is null, createPollPage leaves every option's percentage null. It is separate from
     * the category argument of createPollPage, which feeds only the page's category and voteCount.
     */
    var category: VoteCategory.TotalCategory? = null

    private enum class ViewType(val value: Int) {
        PAGE(1),
        LAST_PAGE(2)
    }

    /**
     * Positions index straight into this list, so any change to it must be followed by the
     * matching adapter notification.
     */
    internal val items = arrayListOf<PollItem>()

    /** The texts the pages show. */
    internal val strings: Localizer
        get() = stringRepository

    init {
        // RecyclerView accepts this only before observers are registered, so it runs in the
        // constructor.
        setHasStableIds(true)
    }

    /**
     * Items whose ids hash the same would share one stable id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.stableIdOf()
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is PollItem.PollLastPage -> ViewType.LAST_PAGE.value
            is PollItem.PollPage -> ViewType.PAGE.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type that matches no enum value throws IllegalStateException.
        val type = ViewType.entries.find { it.value == viewType } ?: error("Invalid viewType type: $viewType")
        val stringRepository = stringRepository
        val styleSheet = styleSheet
        return when (type) {
            ViewType.PAGE -> {
                val binding = RecyclerLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                BaseViewHolder.VoteViewHolder(
                    binding = binding,
                    styleSheet = styleSheet,
                    stringRepository = stringRepository,
                    onVote = SwitchFunction(0, this@PollsAdapter),
                )
            }
            ViewType.LAST_PAGE -> {
                val binding = TextImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                BaseViewHolder.PlainViewHolder(
                    binding = binding,
                    styleSheet = styleSheet,
                    stringRepository = stringRepository,
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class and the item class line up because both come from getItemViewType for
        // the same position. The casts below rely on that.
        when (val holder = holder as BaseViewHolder<*, *>) {
            is BaseViewHolder.PlainViewHolder -> {
                val item = items[position] as PollItem.PollLastPage
                val binding = holder.binding
                binding.iconView.setImageDrawable(holder.styleSheet.imageFor(JaggerImageKey.NoPollsPlaceholder).drawable)
                binding.description.text = item.text
                // Set visible on every bind, so a reused holder always shows the text.
                binding.description.isVisible = true
            }
            is BaseViewHolder.VoteViewHolder -> {
                holder.bind(items[position] as PollItem.PollPage)
            }
        }
    }

    internal fun createPollPage(
        step: PollQuestionStep,
        category: VoteCategory.TotalCategory,
        animateOptions: Boolean,
    ): PollItem.PollPage {
        val input = step.question
        // Precondition: the step's question must be a SelectionState of answers, or a
        // ClassCastException is thrown here.
        val questionSteps = (input as StepInput.SelectionState<QualificationAnswer>).options

        val iterator = questionSteps.iterator()
        val list = ArrayList<PollOption>(questionSteps.size)

        while (iterator.hasNext()) {
            val key = iterator.next()
            // The same selection is read for every option. It is null when nothing has been
            // chosen, which leaves qualificationAnswer null.
            val qualification = input.selection.currentValue() as QualificationOption<*>?
            val qualificationAnswer = qualification?.answer
            // Percentages are only shown once the user has answered and a category is selected
            val percentage = this.category?.let {
                // With 3 votes for this option out of 12 in total, the share is 3 × 100 / 12 =
                // 25.0. Because this is Double division, a total of 0 gives NaN or Infinity
                // instead of throwing.
                if (input.selection.currentValue() == null) {
                    return@let null
                } else {
                    // This uses the adapter's category field, not the category parameter.
                    val votes = PollVoteCounter.votesFor(step.task, input, it, key.answer).toDouble()
                    return@let votes * 100.0 / PollVoteCounter.totalVotes(step.task, input, it).toDouble()
                }
            }

            // An option is marked as the user's choice when its answer equals the selected answer.
            list.add(
                PollOption(
                    optionIdentifier = key.identifier,
                    optionTitle = key.text,
                    userSelected = key.answer == qualificationAnswer,
                    votePercentage = percentage,
                ).apply {
                    // The animation flag is set after construction, so every option of this page
                    // shares it.
                    shouldAnimate = animateOptions
                },
            )
        }
        // The vote count uses the category parameter, and the rewards come already grouped from
        // the step's task.
        return PollItem.PollPage(
            identifier = step.pollId,
            title = step.title,
            images = step.images,
            category = category,
            pollOptions = list,
            voteCount = PollVoteCounter.totalVotes(
                step.task,
                input,
                category,
            ),
            rewards = step.task.groupedRewards,
        )

    }

    /**
     * Holds exactly the entries in items.
     */
    override fun getItemCount(): Int = items.size
}
