/*
 * Reacts to a Resource update for a lifecycle owner, with kind choosing between two flows. Kind 0
 * refreshes the polls screen: it sets the scroll-to-bottom visibility, updates the status
 * presenter, rebuilds the adapter's pages from the loaded PollsModel plus a closing page, applies
 * a DiffUtil result and, when page identities changed, cancels the target job and scrolls to the
 * first unanswered step. Any other kind handles a verification profile: it calls remove once the
 * resource is done, then finishes at once or shows a prompt that finishes on dismiss.
 */
package app.handlers

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import lanvibex.cache.Removable
import app.prompt.viewLifecycleOwnerOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job as LaunchedJob
import app.lambdas.WrappedCallback
import app.measurement.tasks.StringKey
import app.polls.PollsModel
import app.resource.Resource
import app.resource.currentResource
import app.resource.currentValue
import app.resource.launchWhenActive
import app.survey.viewmodel.SurveyCoordinatorImpl
import app.verification.VerificationProfile
import app.verification.VerificationPromptAction
import app.resource.dataOrNull
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementkit.model.gamification.VoteCategory
import dialog.ListDiffCallback

class PollsResourceHandler(val owner: Any, val callback: Any, val target: Any, val kind: Int) : Function2<LifecycleOwner, Resource<*>, Unit> {
    override fun invoke(p1: LifecycleOwner, p2: Resource<*>) {
        when (kind) {
            0 -> {
                val fragment = owner as PollsFragment
                // The polls are read from the view model's current resource rather than from p2,
                // which here supplies only the status.
                val polls = currentResource(fragment.pollsViewModel.polls)?.dataOrNull() as PollsModel?
                fragment.binding.scrollToBottomView.setVisibility(if (p2.isComplete() && polls != null && p2 !is Resource.Failure<*>) View.VISIBLE else View.GONE)
                fragment.statusPresenter.update(p2, fragment.binding.pollsPager, false, fragment.binding.refreshLayout)
                if (p2.isComplete() && polls != null) {
                    val category = VoteCategory.TotalCategory
                    val adapter = callback as PollsAdapter
                    adapter.wizard = polls
                    adapter.category = category
                    val questions = polls.steps
                    val items = questions.map { adapter.createPollPage(it, category, false) }
                    // With no steps the only page is the last one saying polls are unavailable;
                    // otherwise it follows the questions and says no more are available.
                    val messageKey = if (questions.isEmpty()) StringKey.POLLS_UNAVAILABLE else StringKey.POLLS_NO_MORE_AVAILABLE
                    val lastPage = PollItem.LastPage(adapter.strings.getString(messageKey))
                    val newItems = items + lastPage
                    val oldItems = adapter.items
                    val diffResult = DiffUtil.calculateDiff(ListDiffCallback(oldItems, newItems.toList(), DiffCallbacks(0), { a, b -> a == b }))
                    // Compared before the list is replaced, because oldItems is the adapter's own
                    // list and is cleared next; equal ids such as [1, 2, L] against [1, 2, L]
                    // leave the current page alone.
                    val itemsEqual = oldItems.map { it.stableId() } == newItems.map { it.stableId() }
                    oldItems.clear()
                    oldItems.addAll(newItems)
                    // Updates are dispatched after the list is replaced so the adapter already
                    // holds the new items when notified.
                    diffResult.dispatchUpdatesTo(adapter)
                    if (!itemsEqual) {
                        (target as LaunchedJob).cancel(null)
                        // Scroll to the first step that has no answer yet, or to the start
                        var firstUnanswered = -1
                        var position = 0
                        while (position < polls.stepCount) {
                            if (polls.getStep(position).input.value.currentValue() == null) {
                                firstUnanswered = position
                                break
                            }
                            position++
                        }
                        // For steps answered, answered, unanswered the loop stops at 2; if every
                        // step is answered the page falls back to 0.
                        val page = if (firstUnanswered >= 0) firstUnanswered else 0
                        val viewOwner = fragment.viewLifecycleOwnerOrNull()
                        val scope = if (viewOwner != null) viewOwner.lifecycleScope else null
                        // The scroll is launched only while a view lifecycle exists, in its
                        // lifecycleScope, so it is skipped when the view is gone.
                        if (scope != null) {
                            scope.launch { PollsFragment.ScrollToPageCoroutine(fragment, page, null).invoke(this) }
                        }
                    }
                }
            }
            else -> {
                val removable = owner as Removable
                val onFinished = callback as Function0<*>
                val coordinator = target as SurveyCoordinatorImpl
                // Both completion and cancellation trigger the removal, before the result itself
                // is handled.
                if (p2.isComplete() || p2.isCancelled()) {
                    removable.remove()
                }
                when (p2) {
                    is Resource.Success<*> -> {
                        if ((p2.value as VerificationProfile).items.isEmpty()) {
                            onFinished.invoke()
                        } else {
                            // onFinished is held back until the prompt is dismissed, so the caller
                            // is told only after the verification items are shown.
                            coordinator.prompt.onDismiss = WrappedCallback(6, onFinished)
                            launchWhenActive(coordinator.lifecycleOwner, VerificationPromptAction(5, coordinator))
                        }
                    }
                    is Resource.Failure<*> -> {
                        // The failure text is passed lazily through kind 8 of LazyMessageSupplier.
                        coordinator.logger.emitFailure(LazyMessageSupplier(8, p2))
                        onFinished.invoke()
                    }
                    else -> {}
                }
            }
        }
    }
}
