/*
 * Shows the winners of one prize draw as a full-screen dialog, with a list, previous and next
 * buttons, a close button and swipe-to-refresh. onViewCreated selects the draw named in the
 * navigation arguments, then observes three view-model streams. The list of draws and the current
 * draw both feed updateNavigationButtons, and the combined state switches between the winners list
 * and the placeholder view. Click and refresh handlers are separate objects built with this
 * fragment, which exposes its view model, kit, binding-level helpers and placeholder as internal
 * members.
 */
package com.taldatix.measurementapp.zenrerix.winner

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.action.AdapterActionHandler
import app.action.MultiCallbackAdapter
import app.action.NextZenreRixFunction1
import app.action.PreviousZenreRixFunction1
import app.action.ZenreRixAdapter
import app.action.ZenreRixWinnersArgs
import app.action.ZenreRixWinnersScreen
import app.action.ViewActionHandler
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.config.FeaturesConfiguration
import app.koin.bridge.viewModelByKoinScopeOwner
import app.ui.binding.ListScreenBaseBinding
import app.prompt.BindingDelegateFragment
import app.prompt.setWindowColor
import app.prompt.setupDialogWindow
import app.resource.map
import app.resource.observeWith
import app.selection.ZenreRixSelection.Specific
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.zenrerix.winner.PlaceholderProvider
import dialog.StyleSheet
import app.task.ZenreRixViewModel
import app.view.setOnClickAction
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The screen type and its binding come from the base class, and createBinding supplies the
 * inflated layout.
 */
class ZenreRixWinnersFragment : BindingDelegateFragment<ZenreRixWinnersScreen, ListScreenBaseBinding>(ZenreRixWinnersScreen::class) {

    /**
     * Supplies the draw identifier, which is used as the fallback whenever the view model holds no
     * current draw.
     */
    internal val args by navArgs<ZenreRixWinnersArgs>()
    /**
     * NONE means these dependencies are resolved on first read without synchronization, so they
     * are expected to be read from one thread.
     */
    private val strings by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val style by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val viewModel by viewModelByKoinScopeOwner<ZenreRixViewModel>(
        CommonDependency.PRIZE_DRAW_VIEW_MODEL,
        parameters = { zenreRixViewModelParameters() }
    )
    private val serviceProvider by inject<ManagedRuntime<*>>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    /** The prize-draw view model and the kit, for the screen's handlers. */
    @get:JvmName("getZenreRixViewModel")
    internal val zenreRixViewModel: ZenreRixViewModel
        get() = viewModel
    internal fun measurementKit() = serviceProvider

    private val viewModelFactory by lazy { app.prompt.ViewModelFactoryProvider(this) }

    /**
     * Built once per fragment instance and attached to the RecyclerView again each time
     * onViewCreated runs; the style and strings it receives are resolved while the fragment is
     * constructed.
     */
    private val adapter = ZenreRixAdapter(
        style,
        strings,
        inject<app.attribution.ProviderState>(CommonDependency.FEATURES_CONFIGURATION, LazyThreadSafetyMode.NONE).value,
        AdapterActionHandler(this)
    )

    /**
     * The factory receives this fragment and its placeholder options as parameters.
     */
    private val placeholder by inject<PlaceholderProvider>(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(this, placeholderOptions())
    }

    /** The screen's placeholder, for the handler that shows the draw's loading, empty and error states. */
    internal val statusView: Lazy<PlaceholderProvider> = lazy(LazyThreadSafetyMode.NONE) { placeholder }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen dialog theme is set in onCreate because DialogFragment reads its style
        // when it creates the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_BG_FullScreenDialog)
    }

    override fun onResume() {
        super.onResume()
        // The window setup and navigation-bar color are applied on every resume rather than once.
        setupDialogWindow()
        setWindowColor(style.getColor(CommonColorKey.NavigationBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.colors = style
        binding.strings = strings

        binding.title.text = strings.format(StringKey.PRIZE_DRAW_WINNERS_TITLE)
        binding.root.setBackgroundColor(style.getColor(CommonColorKey.Background))

        // Configure close button with consistent tinting
        binding.closeButton.apply {
            // The close icon is tinted with the same TextOnSurface color that marks an enabled
            // navigation button.
            val errorColor = ColorStateList.valueOf(style.getColor(CommonColorKey.TextOnSurface))
            imageTintList = errorColor
            setOnClickAction(ViewActionHandler(this@ZenreRixWinnersFragment))
        }

        // Setup RecyclerView with ZenreRixAdapter
        binding.recyclerView.adapter = adapter

        binding.previousButton.setOnClickAction(
            PreviousZenreRixFunction1(this, binding)
        )

        binding.nextButton.setOnClickAction(
            NextZenreRixFunction1(this, binding)
        )

        // Setup SwipeRefreshLayout
        binding.refreshLayout.apply {
            // Pulling to refresh is handed to MultiCallbackAdapter, and the spinner takes its
            // colors from the style sheet.
            setOnRefreshListener(MultiCallbackAdapter(this@ZenreRixWinnersFragment))
            setColorSchemeColors(style.primary(), style.accent())
            setProgressBackgroundColorSchemeColor(style.getColor(CommonColorKey.SecondaryBackground))
        }

        // Set the specific prize draw to display
        viewModel.selectZenreRix(Specific(args.getZenreRixIdentifier()))

        // Observe prize draws and update navigation
        viewModel.prizeDraws.observeWith(viewLifecycleOwner) { prizeDraws ->
            val currentIdentifier = viewModel.currentZenreRix.value?.value?.identifier?.code ?: args.getZenreRixIdentifier()
            // The position is looked up from the draw the view model currently holds, else from
            // the navigation argument.
            updateNavigationButtons(currentIdentifier, prizeDraws)
        }

        // Observe current prize draw and refresh navigation
        viewModel.currentZenreRix.observeWith(viewLifecycleOwner) { currentZenreRix ->
            val currentIdentifier = currentZenreRix.value?.identifier?.code ?: args.getZenreRixIdentifier()
            // If the draws have not arrived yet, the empty list leaves both navigation buttons
            // hidden until the prizeDraws observer runs.
            updateNavigationButtons(currentIdentifier, viewModel.prizeDraws.value.orEmpty())
        }

        // Success shows the list and hides the placeholder; loading and both error branches do the
        // reverse. The String branch wraps the message in CommonException and, unlike the others,
        // leaves the adapter's contents unchanged.
        viewModel.combinedState.map {
            it.toResult()
        }.observeWith(viewLifecycleOwner) { result ->
            result.handle(
                onSuccess = {
                    binding.categoryList.isVisible = false
                    binding.recyclerView.isVisible = true
                    adapter.update(it)
                },
                onLoading = {
                    binding.recyclerView.isVisible = false
                    binding.categoryList.isVisible = true
                    binding.categoryList.showAsLoading(it)
                    adapter.update(it)
                },
                onErrorMessage = { s: String ->
                    binding.recyclerView.isVisible = false
                    binding.categoryList.isVisible = true

                    binding.categoryList.showAsError(CommonException(s))
                },
                onError = {
                    binding.recyclerView.isVisible = false
                    binding.categoryList.isVisible = true
                    binding.categoryList.showAsError(it)
                    adapter.update(it)
                }
            )
        }


    }

    /**
     * Called by the base class to create the binding that the rest of the fragment reads as
     * binding.
     */
    override fun createBinding(inflater: LayoutInflater): ListScreenBaseBinding {
        return ListScreenBaseBinding.inflate(inflater)
    }

    /**
     * A missing identifier gives index -1 and hides both buttons. INVISIBLE rather than GONE keeps
     * their layout space. With three draws and the current one at index 0, previous is shown but
     * unclickable with the Separator tint, and next is clickable with the TextOnSurface tint. At
     * index 2 it is the other way round.
     */
    internal fun updateNavigationButtons(currentZenreRixId: String?, prizeDraws: List<ZenreRix>) {
        val currentIndex = prizeDraws.indexOfFirst { it.identifier.code == currentZenreRixId }
        val shouldShow = prizeDraws.isNotEmpty() &&  currentIndex>=0
        binding.previousButton.visibility =
           if( shouldShow) View.VISIBLE
           else View.INVISIBLE
        binding.nextButton.visibility =
           if( shouldShow) View.VISIBLE
           else View.INVISIBLE
        // Update next button clickability and tint based on available next items
        val hasNext = currentIndex < prizeDraws.size - 1
        // An empty list gives -1 < -1, which is false, so hasNext is false. A button at the end of
        // the list stays visible but ignores clicks.
        binding.nextButton.isClickable = hasNext
        binding.nextButton.imageTintList = ColorStateList.valueOf(
            if (hasNext) style.getColor(CommonColorKey.TextOnSurface) else style.getColor(CommonColorKey.Separator)
        )

        // Update previous button clickability and tint based on available previous items
        val hasPrevious = currentIndex > 0
        // Index 0 and the not-found index -1 both fail currentIndex > 0, so previous is disabled
        // in either case.
        binding.previousButton.isClickable = hasPrevious
        binding.previousButton.imageTintList = ColorStateList.valueOf(
            if (hasPrevious) style.getColor(CommonColorKey.TextOnSurface) else style.getColor(CommonColorKey.Separator)
        )
    }
}
