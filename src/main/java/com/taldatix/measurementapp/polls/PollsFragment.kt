/*
 * Shows polls in a swipeable pager with pull-to-refresh and a placeholder presenter whose retry
 * callback reloads the screen. onViewCreated wires an adapter into the pager, the refresh layout
 * and the scroll-to-bottom view, then observes the view model's polls and commit state through
 * handlers built once. One swipe-hint coroutine job is shared: the scroll listener cancels it as
 * soon as the pager moves, and the polls handler also receives it. Refreshing always goes to both
 * the delegate and the view model.
 */
package com.taldatix.measurementapp.polls

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import app.navigation2.BaseDelegateFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentPollsBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.lifecycle.util.launchWhenStateAtLeast
import app.resource.Resource
import com.taldatix.measurementapp.app.DefaultPlaceholder
import dialog.ActionEvent
import extensions.showcaseSwipe
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.handlers.ErrorHandlerOrMapAppender
import app.handlers.PermissionCallback
import app.handlers.PollsAdapter
import pollscreen.PollsDelegate
import app.handlers.PollsResourceHandler
import pollscreen.ShowcaseAnimations
import app.handlers.TaggedFunction1Pair
import app.binding.viewBindingProperty
import app.survey.PollsViewModel

class PollsFragment : BaseDelegateFragment<PollsDelegate>(PollsDelegate::class, R.layout.fragment_polls) {

    val binding by viewBindingProperty(FragmentPollsBinding::bind)
    val pollsViewModel: PollsViewModel by viewModel(CommonDependency.POLLS_VIEW_MODEL)

    val statusPresenter by inject<ActionEvent>(
        CommonDependency.PLACEHOLDER,
        LazyThreadSafetyMode.NONE,
    ) {
        // The providers read binding only when they are called, so they resolve the view that
        // exists at that time rather than one captured here.
        parametersOf(
            this,
            DefaultPlaceholder.PlaceholderOptions(
                callback = { reload() },
                mainContentProvider = { binding.pollsPager },
                placeholderContainerProvider = { binding.root as android.view.ViewGroup },
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hints once that the pager can be swiped, after the screen is resumed
        val showcaseJob = viewLifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, eager = true) {
            delay(ShowcaseAnimations.ReleaseDelay)
            // Rechecks cancellation after the delay, so a job already cancelled by
            // ScrollCancelListener does not start the swipe hint.
            ensureActive()
            binding.pollsPager.showcaseSwipe(750.milliseconds)
        }

        // Registered before the adapter is set, so the first move away from page 0 cancels the
        // hint job.
        binding.pollsPager.registerOnPageChangeCallback(ScrollCancelListener(showcaseJob))
        val adapter = PollsAdapter(stylesheet, stringRepository, PermissionCallback(this))
        binding.refreshLayout.apply {
            setOnRefreshListener { reload() }
            setColorSchemeColors(stylesheet.primaryColor(), stylesheet.accentColor())
            setProgressBackgroundColorSchemeColor(
                stylesheet.color(CommonColorKey.SecondaryBackground)
            )
        }
        binding.pollsPager.apply {
            this.adapter = adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Hides the view only on the last page; with 5 items it is hidden on page 4
                    // and shown on pages 0 to 3, and with 0 items it is never hidden, since -1
                    // matches no position.
                    binding.scrollToBottomView.visibility = if (position == adapter.itemCount - 1) View.GONE else View.VISIBLE
                }
            })
        }
        binding.scrollToBottomView.setTapListener { view -> TaggedFunction1Pair(this, 0, adapter).invoke(view) }

        with(pollsViewModel) {
            val pollsHandler = PollsResourceHandler(this@PollsFragment, adapter, showcaseJob, 0)
            // Both handlers are created once and reused for every emission, and observing through
            // viewLifecycleOwner stops delivery when the view is destroyed.
            polls.observe(viewLifecycleOwner) { resource -> pollsHandler(viewLifecycleOwner, resource) }
            val commitHandler = ErrorHandlerOrMapAppender(0, this@PollsFragment)
            commitState.observe(viewLifecycleOwner) { resource -> commitHandler(commitState, resource) }
        }
    }

    fun refresh() {
        // The delegate is refreshed before the view model reloads the polls.
        delegate.refresh()
        pollsViewModel.refresh()
    }

    /** Same as [refresh]. */
    fun reload() = refresh()

    fun getPollsBinding(): FragmentPollsBinding = binding

    /**
     * Scrolls the pager to [page] once the view is shown; with [waitFor] the scroll waits that
     * long first.
     */
    class ScrollToPageCoroutine(
        private val fragment: PollsFragment,
        private val page: Int,
        private val waitFor: kotlin.time.Duration?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The wait is skipped entirely when waitFor is null.
            waitFor?.let { delay(it) }
            scope.ensureActive()
            // Passing false jumps straight to the page without a smooth scroll animation.
            fragment.binding.pollsPager.setCurrentItem(page, false)
        }
    }

    // Stops the swipe showcase as soon as the pager is moved away from the first page
    private class ScrollCancelListener(private val animationJob: Job) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Small offsets are tolerated: on page 0 an offset of 0.005 keeps the hint, while 0.02
            // or any other page cancels it.
            if (position != 0 || Math.abs(positionOffset) > 0.01f) {
                animationJob.cancel(null)
            }
        }

    }
}
