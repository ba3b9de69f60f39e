/*
 * Shows, in a blurred popup, a card that lists why a task is locked, taking the lock state from
 * the navigation arguments. onViewCreated attaches a TaskAdapter to the list, styles the card and
 * button from the injected stylesheet and localizer, then fills the list or falls back to a
 * message. Both the OK button and close() hand dismissal to the navigator delegate through
 * onLockedTaskDismissed, so callers and the button end the screen the same way. Locks marked
 * hidden never reach the list; when none remain, a no-info description replaces the rows.
 */
package com.taldatix.measurementapp.dashboard

import adapter.TaskAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import app.ui.binding.CardListBinding
import dialog.StyleSheet
import app.prompt.BlurredBindingFragment
import app.api2.Localizer
import app.resource.TaskLockMapper
import navigation.LockedTaskArgs
import app.dashboard.LockedTaskNavigator
import org.koin.android.ext.android.inject
import app.measurement.tasks.StringKey

class LockedTaskFragment : BlurredBindingFragment<LockedTaskNavigator, CardListBinding>(LockedTaskNavigator::class) {

    private val navArgs by navArgs<LockedTaskArgs>()

    /**
     * Read lazily, so the navigation arguments are only touched on first use in onViewCreated.
     */
    private val lockState by lazy { navArgs.lockState }

    internal val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    internal val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    override fun onViewCreated(view: View, savedInstances: Bundle?) {
        // The stylesheet and localizer are passed as lambdas, so their injected lazies resolve
        // only when the adapter calls them.
        val adapter = TaskAdapter({ stylesheet }, { stringRepository })

        with(binding as CardListBinding) {
            listView.layoutManager = LinearLayoutManager(view.context)
            listView.adapter = adapter

            subtitleText.setFormattedText(StringKey.TASK_LOCKED_TITLE)

            cardView.setCardBackgroundColor(ColorStateList.valueOf(stylesheet.color(CommonColorKey.CardBackground)))

            iconView.setImageDrawable(stylesheet.image(CommonImageKey.TaskLocked).drawable)

            actionButton.setFormattedText(StringKey.OK_TITLE)
            actionButton.setTapListener {
                delegate.onLockedTaskDismissed(this@LockedTaskFragment)
            }
        }

        // Hidden locks are dropped before both the empty check and the mapping, e.g. three locks
        // with two hidden yield one row.
        val locks = lockState.locks.filterNot { it.isHidden }

        // Display no info message
        if (locks.isEmpty()) {
            with(binding as CardListBinding) {
                description.text = stringRepository.format(StringKey.TASK_LOCKED_NO_INFO_DESCRIPTION)
                description.isVisible = true
            }
        } else {
            (binding as CardListBinding).description.isGone = true

            // Mapping needs the localizer to turn each lock into display text.
            val items = TaskLockMapper.toLockItems(locks, stringRepository)

            adapter.items = items
            // The whole item list is replaced at once, so the adapter is told to redraw
            // everything.
            adapter.notifyDataSetChanged()
        }
    }

    override fun createBinding(inflater: LayoutInflater): CardListBinding = CardListBinding.inflate(inflater)

    /**
     * Gives code outside the view the same dismissal path as the OK button.
     */
    fun close() {
        delegate.onLockedTaskDismissed(this)
    }

}
