/*
 * Shows a loading, empty or error placeholder over a fragment's content according to the Resource
 * passed to update. On the first update after creation or after ON_STOP, it inflates a
 * StatsBaseBinding into the options' container and inflates all three state stubs at once, each
 * from its override or its default LayoutBinder. applyResourceState then chooses a state from the
 * resource and the data it holds, and render sets the binding flags, the texts and the visibility.
 * Errors are also reported as analytics messages through the injected runtime. Every path that
 * touches the views needs the binding, so render can only run between inflation and the next
 * ON_STOP.
 */
package com.taldatix.measurementapp.app

import analytics.LogAnalyticsErrorMessage
import analytics.LogAnalyticsEventMessage
import analytics.Result
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementapp.app.databinding.DialogErrorActionLayoutBinding
import com.taldatix.measurementapp.app.databinding.DialogErrorEmptyLayoutBinding
import com.taldatix.measurementapp.app.databinding.DialogStateBaseBinding
import app.ui.binding.StatsBaseBinding
import dialog.ActionEvent
import dialog.ErrorHandler
import dialog.Filter2
import dialog.StyleSheet
import dialog.ThemedStyleSheet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.SerializationException
import app.api2.Localizer
import logging.Logger
import app.callbacks4.ManagedRuntime
import app.resource.Resource
import model.toErrorInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.ui2.AdapterObserver
import app.measurement.tasks.StringKey
import app.telemetry.NamedEntity
import app.lifecycle.util.PlaceholderTheme
import util.formatHtmlBullets
import util.launchWhenStateAtLeast

class DefaultPlaceholder(
    private val fragment: Fragment,
    internal val options: PlaceholderOptions
) : ActionEvent, LifecycleEventObserver, KoinComponent {
    /**
     * Settings for one placeholder. The callback is called by the default error layout's action
     * with this placeholder. The view from mainContentProvider is made invisible while the
     * placeholder shows, and the container must already have a parent. With fullScreen, a Success
     * that has an adapter is applied through the adapter's observer. emptyLayoutOverride is a var
     * so that showItem can replace the empty state later.
     */
    class PlaceholderOptions(
        val callback: ((ActionEvent) -> Unit)?,
        val mainContentProvider: () -> View? = NullViewProvider,
        val placeholderContainerProvider: () -> ViewGroup,
        val fullScreen: Boolean = true,
        val theme: PlaceholderTheme = PlaceholderTheme.Undefined,
        val loadingLayoutOverride: LayoutBinder<*>? = null,
        var emptyLayoutOverride: LayoutBinder<*>? = null,
        val errorLayoutOverride: LayoutBinder<*>? = null
    ) {
        /**
         * The options in their positional order for a list screen: a null content provider keeps
         * the default, [placeholderContainerProvider] must give a ViewGroup, a null [fullScreen]
         * means full screen, and [emptyLayoutOverride] replaces the empty state.
         */
        constructor(
            callback: ((ActionEvent) -> Unit)?,
            mainContentProvider: (() -> View?)?,
            placeholderContainerProvider: () -> Any?,
            fullScreen: Boolean?,
            emptyLayoutOverride: LayoutBinder<*>?
        ) : this(
            callback = callback,
            mainContentProvider = mainContentProvider ?: NullViewProvider,
            placeholderContainerProvider = { placeholderContainerProvider() as ViewGroup },
            fullScreen = fullScreen ?: true,
            emptyLayoutOverride = emptyLayoutOverride
        )
    }

    /** The placeholder's options under the name the settings screens build them by. */
    typealias Actions = PlaceholderOptions

    /**
     * Pairs a layout resource with the code that fills in its data binding once a stub inflates
     * it.
     */
    class LayoutBinder<B : ViewDataBinding>(@LayoutRes val layoutId: Int, val onBind: (B) -> Unit) {
        fun bind(view: View) {
            // checkNotNull throws IllegalStateException when the inflated view has no data binding
            // of its own.
            val binding = checkNotNull(DataBindingUtil.bind<B>(view)) { "Expected non-null binding to be returned" }
            onBind(binding)
        }
    }

    /**
     * Unlike the lazy injections below, this lookup runs during construction, so the style sheet
     * must already be registered with Koin.
     */
    private val themedStyleSheet = ThemedStyleSheet(get<StyleSheet>(CommonDependency.STYLESHEET), options.theme)
    /** The placeholder's theme applied over the app's style sheet. */
    internal val styleSheet: StyleSheet get() = themedStyleSheet

    /**
     * NONE mode does no locking, so each of these should be first read from a single thread; the
     * reads here happen in update's main-dispatcher block.
     */
    internal val stringRepository by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val logger by inject<Logger>(CommonDependency.LOGGER, LazyThreadSafetyMode.NONE)
    private val errorReporter by inject<Filter2>(CommonDependency.ERROR_REPORTER, LazyThreadSafetyMode.NONE)
    private val measurementKit by inject<ManagedRuntime<*>>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    /**
     * Null until update inflates the layout; cleared again on ON_STOP and by showItem.
     */
    private var binding: StatsBaseBinding? = null

    /**
     * Assigned before the launch, so it holds the newest resource even when the launched block has
     * not run yet.
     */
    var resource: Resource<*> = Resource.Initial(null)

    private val loadingLayout = LayoutBinder<DialogStateBaseBinding>(R.layout.dialog_state_base, onBind = { })

    private val emptyLayout = LayoutBinder<DialogErrorEmptyLayoutBinding>(R.layout.dialog_error_empty_layout, onBind = {
        it.setLabel(stringRepository.format(StringKey.NO_RESULTS_DESCRIPTION))
    })

    /**
     * The default error state sets its label and wires its presenter to the options' callback.
     */
    private val errorLayout =
        LayoutBinder<DialogErrorActionLayoutBinding>(R.layout.dialog_error_action_layout, onBind = {
            it.setLabel(stringRepository.format(StringKey.USE_DEFAULT_VALUES_DESCRIPTION))
            it.setPresenter { options.callback?.invoke(this@DefaultPlaceholder) }
        })

    init {
        // Registering here means ON_STOP is seen from construction onwards, so the inflated view
        // never outlives the stop.
        fragment.lifecycle.addObserver(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun update(resource: Resource<*>, viewGroup: ViewGroup?, append: Boolean, swipeRefreshLayout: SwipeRefreshLayout?) {
        this.resource = resource
        // The view work is handed to launchWhenStateAtLeast with CREATED and the immediate main
        // dispatcher.
        fragment.launchWhenStateAtLeast(Lifecycle.State.CREATED, Dispatchers.Main.immediate) {
            // Inflation runs only when no binding is held, so repeated updates reuse the same
            // views.
            if (this@DefaultPlaceholder.binding == null) {
                val container = options.placeholderContainerProvider().apply {
                    if(parent == null) {
                        // A container without a parent makes the update fail here, before anything
                        // is inflated.
                        throw IllegalStateException("Container must be attached.")
                    }
                }

                // Inflated with attachToRoot false; the root is added to the container explicitly
                // once the stubs are set up.
                StatsBaseBinding.inflate(LayoutInflater.from(fragment.activity),
                    container, false)
                    .apply {
                        setTheme(themedStyleSheet)
                        setPresenter(stringRepository)
                        firstStub.apply {
                            // The layout resource and the inflate listener must both be set before
                            // inflate, so that the chosen binder binds the inflated view.
                            viewStub?.layoutResource = (options.loadingLayoutOverride ?: loadingLayout).layoutId
                            setOnInflateListener { _, inflated ->
                                (options.loadingLayoutOverride ?: loadingLayout).bind(inflated)
                            }
                            // A ViewStub can be inflated only once, and after that the proxy's
                            // viewStub is null, hence both guards.
                            if (!isInflated) viewStub?.inflate()
                        }
                        secondStub.apply {
                            viewStub?.layoutResource = (options.emptyLayoutOverride ?: emptyLayout).layoutId
                            setOnInflateListener { _, inflated ->
                                (options.emptyLayoutOverride ?: emptyLayout).bind(inflated)
                            }
                            if (!isInflated) viewStub?.inflate()
                        }
                        thirdStub.apply {
                            viewStub?.layoutResource = (options.errorLayoutOverride ?: errorLayout).layoutId
                            setOnInflateListener { _, inflated ->
                                (options.errorLayoutOverride ?: errorLayout).bind(inflated)
                            }
                            if (!isInflated) viewStub?.inflate()
                        }
                    }.also {
                        container.addView(it.root)
                        this@DefaultPlaceholder.binding = it
                    }
            }
            // This becomes applyResourceState's first flag: when the resource already holds data,
            // the placeholder is hidden whatever the resource's state is.
            val isNotEmpty = !Resource.isDataEmpty(resource.value)

            // Only list containers are accepted; any other view group type throws.
            val adapter = when (viewGroup) {
                null -> null
                is RecyclerView -> viewGroup.adapter
                is ViewPager2 -> viewGroup.adapter
                else -> throw IllegalStateException("Invalid view group type ${viewGroup::class.java.name}. RecyclerView or ViewPager2 expected.")
            }

            // For a full-screen Success with an adapter, the state is applied from an
            // AdapterObserver's callback, and notifyDataSetChanged is called after registering it.
            // Every other case applies the state at once.
            if (resource is Resource.Success && options.fullScreen && adapter != null) {
                val adapterObserver = AdapterObserver(adapter) {
                    resource.applyResourceState(isNotEmpty, append, swipeRefreshLayout)
                }
                adapter.registerAdapterDataObserver(adapterObserver)
                adapter.notifyDataSetChanged()
            } else {
                resource.applyResourceState(isNotEmpty, append, swipeRefreshLayout)
            }
        }
    }

    /**
     * The branches are checked in order: held data first, then Initial, Loading and Failure, then
     * the remaining states. For example, a Failure that still has data hides the placeholder and
     * passes the error to the ErrorHandler, which is skipped when the fragment has no activity. A
     * Failure with no data is logged at warn level and shown as the error state.
     */
    private fun <T> Resource<T>.applyResourceState(showErrorDialog: Boolean, append: Boolean, refreshLayout: SwipeRefreshLayout?) {
        when {
            showErrorDialog -> {
                updateState(isActive = false, error = null)
                if (this is Resource.Failure) {
                    fragment.activity?.let {
                        errorHandler.onError(error, it)
                    }
                }
            }
            // Initial and Loading call render directly with isVisible true, so the placeholder
            // shows even though Initial is not active.
            this is Resource.Initial -> render(isActive = false, error = null, isEmpty = false, isVisible = true)
            this is Resource.Loading -> render(isActive = true, error = null, isEmpty = false, isVisible = true)
            this is Resource.Failure -> {
                logger.warn { toString() }
                updateState(isActive = false, error = error)
            }
            // An empty remaining state shows the empty layout only when append is set; otherwise
            // the placeholder is hidden.
            append -> updateState(isActive = false, error = null, isEmpty = true)
            else -> updateState(isActive = false, error = null)
        }
        // While loading with no placeholder state shown, the refresh indicator stays visible
        if (isLoading) {
            // The shown state is read back from the binding's flags, with error first, then empty,
            // then loading. For example, Loading with data sets all flags false, which gives None,
            // so the method returns before the refresh indicator is stopped.
            val placeholderState = with(getBinding()) {
                when {
                    highlighted == true -> ActionEvent.State.Error
                    enabled == true -> ActionEvent.State.Empty
                    active == true -> ActionEvent.State.Loading
                    else -> ActionEvent.State.None
                }
            }
            if (placeholderState == ActionEvent.State.None) return
        }
        // Any other outcome stops the refresh indicator; a null layout is skipped.
        refreshLayout?.isRefreshing = false
    }

    private fun updateState(isActive: Boolean, error: Throwable?, isEmpty: Boolean = false) {
        // The placeholder is visible only when it is loading, empty or showing an error. For
        // example, updateState(false, null) hides it.
        render(isActive, error, isEmpty, isVisible = isActive || isEmpty || error != null)
    }

    fun getRootView() = binding?.root

    /**
     * Throws when called before the first update's inflation or after ON_STOP has cleared the
     * binding.
     */
    fun getBinding() = binding ?: throw IllegalStateException("Expected view to be initialized. Be sure to call createView() first.")

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // On stop, the placeholder is detached from its parent and the binding is dropped, so the
        // next update inflates fresh views.
        if (event == Lifecycle.Event.ON_STOP) {
            getRootView()?.run {
                (parent as? ViewGroup)?.removeView(this)
            }
            binding = null
        }
    }

    /**
     * Sets the loading flag, the error subtitle and label, the empty flag and the visibility of
     * both views. A cancellation gives no subtitle. Other errors get a text from the Localizer, or
     * their own description when they are a NamedEntity, and any text is passed through
     * formatHtmlBullets.
     */
    private fun render(isActive: Boolean, error: Throwable?, isEmpty: Boolean, isVisible: Boolean) {
        getBinding().setActive(isActive)
        val isError = error != null
        val description = error?.let {
            when (it) {
                is CancellationException -> null
                is SerializationException -> stringRepository.format(StringKey.INVALID_SERVER_RESPONSE_DESCRIPTION)
                is NamedEntity -> it.description
                is ActivityNotFoundException -> stringRepository.format(StringKey.UNSUPPORTED_ACTION)
                else -> stringRepository.format(StringKey.UNEXPECTED_ERROR_DESCRIPTION)
            }
        }?.formatHtmlBullets()
        getBinding().setHighlighted(isError)
        getBinding().setSubtitle(description)
        // Only a RestException whose error is an UnexpectedError supplies a label; any other error
        // clears it.
        val information = ((error as? RestException)?.error as? MeasurementKitError.UnexpectedError)?.information
        getBinding().setLabel(information)
        // An error-message log is sent only for errors that have no label and are neither
        // cancellations nor NamedEntity. For example, a RestException that carries information
        // skips this log but still gets the event log below.
        if (information == null && error != null && error !is CancellationException && error !is NamedEntity) {
            measurementKit.requestAsync(LogAnalyticsErrorMessage(Result.Failure(error)))
        }
        if (error != null) {
            // Every non-null error is logged as an event; the callback deliberately ignores the
            // result.
            measurementKit.requestAsync(LogAnalyticsEventMessage(error.toErrorInfo())) {
                /*
                * Suppress
                * */
            }
        }
        // The enabled flag carries the empty state, which applyResourceState reads back.
        getBinding().setEnabled(isEmpty)

        val rootView = getRootView()
            ?: throw IllegalStateException("Expected view to be initialized. Be sure to call createView() first.")
        // The placeholder uses GONE, while the main content uses INVISIBLE, so the content keeps
        // its layout space while it is hidden.
        rootView.visibility = if(isVisible) View.VISIBLE else View.GONE
        options.mainContentProvider()?.visibility = if(isVisible) View.INVISIBLE else View.VISIBLE
    }

    /** A layout the placeholder can show as its empty state, bound with [onBind]. */
    class ItemView<B : ViewDataBinding>(@LayoutRes layoutId: Int, onBind: (B) -> Unit) {
        /**
         * Exposed only inside the module, for showItem to install as the empty-state binder.
         */
        internal val binder = LayoutBinder(layoutId, onBind)
    }

    /**
     * A layout the placeholder can show as its empty state, shown as it is inflated; [onRetry] is
     * what the screen does to load its content again.
     */
    class Layout<B : ViewDataBinding>(@LayoutRes layoutId: Int, val onRetry: () -> Unit) {
        /**
         * This binder does nothing on bind, so the layout is shown just as it is inflated.
         */
        val binder = LayoutBinder<B>(layoutId) { }
    }

    /**
     * Shows [item] as the empty state, now and on later empty updates. Views inflated before are
     * dropped, so the next update inflates the item.
     */
    fun showItem(item: ItemView<*>) {
        // The override is set first, and then the old root and binding are dropped, so that the
        // update below inflates the new empty layout.
        options.emptyLayoutOverride = item.binder
        getRootView()?.run { (parent as? ViewGroup)?.removeView(this) }
        binding = null
        // With no view group there is no adapter, so the state is applied at once; append true
        // selects the empty state when the empty list counts as no data.
        update(Resource.Success(emptyList<Any>()), null, true)
    }
}
