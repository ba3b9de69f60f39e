/*
 * Shows a playbook category's items as an expandable list in a dialog-style fragment, with
 * pull-to-refresh and a close button. The view model is built from the navigation argument's
 * category and supplies both the items and a selection set. The adapter is given the view model's
 * toggleSelection as its callback. A change to either items or selection rebuilds the whole list,
 * marking each item expanded when it is in the selection.
 */
package com.taldatix.measurementapp.playbook

import app.ui2.setClickListener

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.prompt.BindingDelegateFragment
import base.setNavigationBarColor
import base.setupSystemBars
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.ui.binding.ListPanelBinding
import livedata.currentValue
import livedata.observeWith
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.expandable.Expandable
import ui.expandable.ExpandableAdapter
import playbook.PlaybookFragmentArgs
import playbook.PlaybookScreen
import style.FontSpec
import style.PlaceholderProvider
import app.measurement.viewmodel.PlaybookStepViewModel

class PlaybookFragment : BindingDelegateFragment<PlaybookScreen, ListPanelBinding>(PlaybookScreen::class) {

    private val args: PlaybookFragmentArgs by navArgs()
    private val colors: FontSpec by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    /**
     * The view model takes args.playbookCategory as a parameter, so the navigation arguments must
     * be present by the time it is first read.
     */
    internal val viewModel: PlaybookStepViewModel by viewModel(
        qualifier = CommonDependency.PLAYBOOK_VIEWMODEL,
        parameters = { parametersOf(args.playbookCategory) }
    )
    private val placeholder: PlaceholderProvider by inject(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(this@PlaybookFragment, placeholderOptions())
    }
    /**
     * Built lazily, so the view model is first resolved when onViewCreated assigns the adapter.
     */
    private val adapter: ExpandableAdapter by lazy {
        ExpandableAdapter(viewModel::toggleSelection)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads its style when it builds the dialog, so setStyle has to run here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PlaybookDialogTheme)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onResume() {
        super.onResume()
        setupSystemBars()
        // The system bar setup and navigation bar color are applied again on every resume, not
        // only once.
        setNavigationBarColor(colors.getColor(CommonColorKey.NavigationBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = requireBinding()
        binding.root.setBackgroundColor(colors.getColor(CommonColorKey.Background))

        binding.closeButton.imageTintList = ColorStateList.valueOf(colors.getColor(CommonColorKey.TextOnSurface))
        binding.closeButton.setClickListener { dismiss() }
        binding.emptyText.text = viewModel.title

        // A pull only asks for a reload; computeSubscriberList turns the spinner off once the
        // resulting resource is complete.
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.refreshLayout.setColorSchemeColors(colors.accent, colors.primary)
        binding.refreshLayout.setProgressBackgroundColorSchemeColor(colors.getColor(CommonColorKey.SecondaryBackground))
        binding.recyclerView.adapter = adapter

        // Both observers call the same rebuild, tied to viewLifecycleOwner, so updates stop once
        // the view is destroyed.
        viewModel.items.observeWith(viewLifecycleOwner) { computeSubscriberList() }
        viewModel.selection.observeWith(viewLifecycleOwner) { computeSubscriberList() }
    }

    override fun createBinding(inflater: LayoutInflater): ListPanelBinding {
        return ListPanelBinding.inflate(inflater)
    }

    // Shows the loaded items once loading is complete, each marked with its selection state.
    fun computeSubscriberList() {
        // With no resource yet, nothing changes, including the refresh spinner.
        val resource = viewModel.items.currentValue ?: return
        val assets = resource.value
        // A finished load, pulled or not, ends the refresh spinner.
        if (resource.isComplete) requireBinding().refreshLayout.isRefreshing = false
        // A resource that is still loading or has a null value leaves the previous list on screen.
        if (resource.isComplete && assets != null) {
            val selection = viewModel.selection.currentValue ?: emptySet()
            val items = (viewModel.items.currentValue ?: return).value
            // For example, items [a, b] with selection {b} give a collapsed and b expanded.
            adapter.submitList(items?.map { Expandable<app.measurement.viewmodel.PlaybookItem>(isExpanded = selection.contains(it), data = it) })
        }
    }
}
