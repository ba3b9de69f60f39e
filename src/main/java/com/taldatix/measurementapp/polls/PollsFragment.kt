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
import dependencies.viewModel
import dialog.ActionEvent
import extensions.launchWhenStateAtLeast
import extensions.showcaseSwipe
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import listeners.RefreshListener
import observers.observeWith
import org.koin.android.ext.android.inject
import app.handlers.ErrorHandlerOrMapAppender
import app.handlers.PollAdapter
import pollscreen.PollsDelegate
import pollscreen.PollsInjectionParameters
import app.handlers.PollsResourceHandler
import app.handlers.ResultCallback
import pollscreen.ShowcaseAnimations
import app.handlers.TaggedFunction1Pair
import viewbinding.viewBindingProperty
import app.survey.PollsViewModel

class PollsFragment : BaseDelegateFragment<PollsDelegate>(PollsDelegate::class, R.layout.fragment_polls) {

    val binding by viewBindingProperty(FragmentPollsBinding::bind)
    val pollsViewModel: PollsViewModel by viewModel(CommonDependency.POLLS_VIEW_MODEL)

    /**
     * NONE skips synchronization of the lazy lookup, so it should only be read from one thread.
     */
    val dependency by inject<ActionEvent>(
        CommonDependency.PLACEHOLDER,
        LazyThreadSafetyMode.NONE,
        PollsInjectionParameters(0, this)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hints once that the pager can be swiped, after the screen is resumed
        val showcaseJob = viewLifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, null, true) {
            delay(ShowcaseAnimations.ReleaseDelay)
            // Re-checks cancellation after the wait so that a scroll during the delay keeps the
            // hint from starting.
            ensureActive()
            binding.pollsPager.showcaseSwipe(750.milliseconds)
        }

        // Registered before the adapter is attached, so any user scroll can cancel the pending
        // showcase.
        binding.pollsPager.registerOnPageChangeCallback(ScrollCancelListener(showcaseJob))
        val adapter = PollAdapter(stylesheet, binderFactory, ResultCallback(this))
        binding.refreshLayout.apply {
            setOnRefreshListener(RefreshListener(this@PollsFragment))
            setColorSchemeColors(stylesheet.primaryColor(), stylesheet.accentColor())
            setProgressBackgroundColorSchemeColor(
                stylesheet.color(CommonColorKey.SecondaryBackground)
            )
        }
        binding.pollsPager.apply {
            // Inside apply, a bare adapter resolves to the local PollAdapter, so this.adapter is
            // needed to set the pager's property.
            this.adapter = adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The arrow is hidden only on the last page. With no items, size - 1 is -1,
                    // which never matches, so the arrow stays visible.
                    binding.scrollToBottomView.visibility = if (position == adapter.items.size - 1) View.GONE else View.VISIBLE
                }
            })
        }
        binding.scrollToBottomView.setTapListener(TaggedFunction1Pair(this, 0, adapter))

        with(pollsViewModel) {
            polls.observeWith(viewLifecycleOwner, PollsResourceHandler(this@PollsFragment, adapter, showcaseJob, 0))
            commitState.observeWith(viewLifecycleOwner, ErrorHandlerOrMapAppender(0, this@PollsFragment))
        }
    }

    fun refresh() {
        delegate.refresh()
        pollsViewModel.refresh()
    }

    // Stops the swipe showcase as soon as the pager is moved away from the first page
    private class ScrollCancelListener(private val animationJob: Job) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // The 0.01 tolerance means an offset that is only slightly off zero on the first page
            // does not count as moving away; leaving page 0 always cancels.
            if (position != 0 || Math.abs(positionOffset) > 0.01f) {
                animationJob.cancel(null)
            }
        }

    }
}
