package com.taldatix.measurementapp.playbook

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.measurement.viewmodel.PlaybookItem
import app.measurement.viewmodel.PlaybookStepViewModel
import app.prompt.BindingDelegateFragment
import app.resource.Resource
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import ui.expandable.Expandable

/** The screen's view binding; only between onCreateView and onDestroyView. */
internal fun <B : ViewBinding> BindingDelegateFragment<*, B>.requireBinding(): B = binding

/** The accent colour of the style sheet. */
internal val StyleSheet.accent: Int
    get() = color(CommonColorKey.Accent)

/** The primary colour of the style sheet. */
internal val StyleSheet.primary: Int
    get() = color(CommonColorKey.Primary)

/** Whether the load has finished, with data or with an error. */
internal val Resource<*>.isComplete: Boolean
    get() = isComplete()

/** Expands the tapped step when it was collapsed, and collapses it when it was expanded. */
internal fun PlaybookStepViewModel.toggleSelection(item: Expandable<*>) {
    val step: PlaybookItem = item.data ?: return
    val current = selection.value ?: emptySet()
    selection.value = if (step in current) current - step else current + step
}

/**
 * The placeholder of the playbook: it covers the list, and its retry button loads the steps
 * again.
 */
internal fun PlaybookFragment.placeholderOptions() = DefaultPlaceholder.PlaceholderOptions(
    callback = { viewModel.refresh() },
    mainContentProvider = { requireBinding().recyclerView },
    placeholderContainerProvider = { requireBinding().root as ViewGroup },
)
