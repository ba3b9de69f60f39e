/*
 * Shows a dialog listing five points accelerators (microphone, location, ad tracking, app research
 * and notifications) with their multipliers and on, off or disabled states, plus a total
 * multiplier. Observers on the measurement state and on the configuration LiveData both start one
 * redraw action in the view's lifecycle scope. That action rereads every input and returns early
 * until the view is at least STARTED and both state and configuration exist. Row callbacks arrive
 * through MeasurementDetailItem.Listener and are forwarded to the host navigator. When the host
 * reports that an enable or disable failed, a permission dialog opens as a child.
 */
package com.taldatix.measurementapp.lanralix

import app.ui2.onClick
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base.BaseDialogFragment
import base.prepareSystemBars
import base.setNavigationBarColor
import base.viewLifecycleOwnerOrNull
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.MeasurementDetailItem
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.lifecycle.util.ScheduledAction
import androidx.lifecycle.lifecycleScope
import util.observe
import com.taldatix.measurementapp.databinding.FragmentPointsAcceleratorsBinding
import androidx.core.text.HtmlCompat
import app.measurement.tasks.StringKey
import app.lanralix.ui.PointsAcceleratorsInjector
import org.lanvibex.common.Decimal
import org.koin.android.ext.android.inject
import app.api2.Localizer
import dialog.StyleSheet
import util.totalMultiplier
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.RewardViewModel
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

class PointsAcceleratorsFragment :
    BaseDialogFragment<FragmentPointsAcceleratorsBinding, MeasurementNavigator>(MeasurementNavigator::class),
    MeasurementDetailItem.Listener {

    // Activity-scoped view model; a state-aware factory is used when a constructor takes a SavedStateHandle.
    private val viewModel: NavigationViewModel by run {
        // The factory is picked by reflection: only the first parameter of each
        // NavigationViewModel constructor is checked, and the state-aware branch is taken if any
        // of them is a SavedStateHandle subtype.
        val factoryProducer: () -> ViewModelProvider.Factory =
            if (NavigationViewModel::class.constructors
                    .mapNotNull { it.parameters.firstOrNull() }
                    .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            ) {
                {
                    object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // Throws IllegalStateException when the fragment is detached or its
                            // activity is not an AppCompatActivity, so the view model must not be
                            // read before attach.
                            val appCompatActivity = activity as? AppCompatActivity
                                ?: throw IllegalStateException(
                                    "Expected activity to be set and be an instance of AppCompatActivity"
                                )
                            // The unchecked cast to T means a wrong type would only fail later,
                            // where the value is used as NavigationViewModel.
                            return zb.b_2.a(
                                Nb.a_2.a(),
                                appCompatActivity,
                                CommonDependency.NAVIGATION_VIEW_MODEL.type,
                                CommonDependency.NAVIGATION_VIEW_MODEL,
                                null,
                                null
                            ) as T
                        }
                    }
                }
            } else {
                {
                    object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            val appCompatActivity = activity as? AppCompatActivity
                                ?: throw IllegalStateException(
                                    "Expected activity to be set and be an instance of AppCompatActivity"
                                )
                            return zb.a_2.a(
                                Nb.a_2.a(),
                                appCompatActivity,
                                CommonDependency.NAVIGATION_VIEW_MODEL.type,
                                CommonDependency.NAVIGATION_VIEW_MODEL,
                                null
                            ) as T
                        }
                    }
                }
            }
        // Scoped to the activity, so the instance is shared with other fragments of that activity,
        // and the factory runs only when the activity's store has no instance yet.
        activityViewModels<NavigationViewModel>(factoryProducer = factoryProducer)
    }
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first .value read must stay on one thread;
     * the injection is resolved only on that first read.
     */
    private val configurationLazy = inject<ConfigurationContainer>(
        CommonDependency.CONFIGURATION_CONTAINER,
        mode = LazyThreadSafetyMode.NONE
    )
    private val stringsLazy = inject<StringRepository>(
        CommonDependency.STRING_REPOSITORY,
        mode = LazyThreadSafetyMode.NONE
    )
    // The host's requests and the redraw trigger, in this screen's words.
    private fun MeasurementNavigator.showFeatureDetails(fragment: PointsAcceleratorsFragment, featureFlag: MeasurementStateFeatureFlag) =
        injectAcceleratorsWithFlag(fragment, featureFlag)
    /**
     * Each wrapper passes the fragment, flag and completion to its host method unchanged; only the
     * name differs.
     */
    private fun MeasurementNavigator.disableFeature(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
        completion: (Boolean) -> Unit,
    ) = injectAcceleratorsWithType(fragment, featureFlag, completion)
    private fun MeasurementNavigator.enableFeature(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
        completion: (Boolean) -> Unit,
    ) = injectAcceleratorsWithState(fragment, featureFlag, completion)
    /**
     * viewLifecycleOwner throws when no view exists, which is why emit is only called from
     * observers bound to the view lifecycle.
     */
    private fun ScheduledAction.emit() = trigger(viewLifecycleOwner.lifecycleScope)

    /** The redraw action below, as the fragment's update flow. */
    internal val updateFlow: ScheduledAction get() = updateUIAction

    /**
     * Rather than using the values the observers delivered, the body rereads state, configuration
     * and strings on every run, so any trigger produces a complete redraw.
     */
    private val updateUIAction = CoroutineAction {
        // A null owner means the view is gone; the run ends quietly without touching binding.
        val lifecycleOwner = viewLifecycleOwnerOrNull(this@PointsAcceleratorsFragment)
            ?: return@CoroutineAction
        // A run that lands after the view has stopped skips drawing, so the screen is only updated
        // by a run that happens while the view is started.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return@CoroutineAction
        }
        // Nothing is drawn until both the measurement state and the configuration are non-null.
        val state = viewModel.measurementState.value ?: return@CoroutineAction
        val configuration = configurationLazy.value.configuration
            ?: return@CoroutineAction
        val strings = stringsLazy.value
        // Each row pairs a view from the layout with its type and the per-minute value from
        // configuration, which is shown as that row's multiplier.
        val rows = listOf(
            AcceleratorRow(
                binding.microphoneItem,
                MeasurementDetailItem.Type.LanraLix,
                configuration.audioXpPerMinute
            ),
            AcceleratorRow(
                binding.locationItem,
                MeasurementDetailItem.Type.OutdoorResearch,
                configuration.geoXpPerMinute
            ),
            AcceleratorRow(
                binding.adTrackingItem,
                MeasurementDetailItem.Type.AdTracking,
                configuration.adXpPerMinute
            ),
            AcceleratorRow(
                binding.appResearchItem,
                MeasurementDetailItem.Type.AppResearch,
                configuration.appXpPerMinute
            ),
            AcceleratorRow(
                binding.notificationsItem,
                MeasurementDetailItem.Type.Notification,
                configuration.notificationXpPerMinute
            )
        )
        for (row in rows) {
            // The same scaled value feeds both the zero check for visibility and the number in the
            // subtitle.
            val multiplier = row.multiplier.scale(1)

            // Used as an expression without else, so a new Type must be mapped here before this
            // compiles; LanraLix maps to Microphone and OutdoorResearch to Location.
            val featureFlag = when (row.type) {
                MeasurementDetailItem.Type.AdTracking -> MeasurementStateFeatureFlag.AdTracking
                MeasurementDetailItem.Type.AppResearch -> MeasurementStateFeatureFlag.AppTracking
                MeasurementDetailItem.Type.LanraLix -> MeasurementStateFeatureFlag.Microphone
                MeasurementDetailItem.Type.Notification -> MeasurementStateFeatureFlag.Notification
                MeasurementDetailItem.Type.OutdoorResearch -> MeasurementStateFeatureFlag.Location
            }

            row.binding.setType(row.type)
            row.binding.setListener(this@PointsAcceleratorsFragment)
            // A row whose multiplier equals Decimal.ZERO is hidden entirely, including its switch.
            row.binding.setVisibility(
                if (multiplier == Decimal.ZERO) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            )
            // The subtitle is HTML built from the on or off description, then the formatted
            // multiplier in big bold text; markup inside localized strings is therefore rendered
            // too.
            row.binding.setSubtitle(
                HtmlCompat.fromHtml(
                    strings.getString(
                        if (state.isEnabled && state.featureFlags.contains(
                                featureFlag
                            )
                        ) {
                            StringKey.MEDIA_RESEARCH_POINTS_ACCELERATOR_MULTIPLIER_ON_DESCRIPTION
                        } else {
                            StringKey.MEDIA_RESEARCH_POINTS_ACCELERATOR_MULTIPLIER_OFF_DESCRIPTION
                        }
                    ) +
                        " <big><strong>" +
                        strings.getString(
                            StringKey.MEDIA_RESEARCH_POINTS_ACCELERATORS_TOTAL_TITLE,
                            multiplier
                        ) +
                        "</strong></big>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
        }
        // The microphone state gates the other four rows: for example, enabled with flags
        // {Location} but no Microphone gives microphone Off and location Disabled.
        val isListenerOn =
            state.isEnabled && state.featureFlags.contains(MeasurementStateFeatureFlag.Microphone)
        binding.microphoneItem.setState(
            if (isListenerOn) {
                MeasurementDetailItem.State.On
            } else {
                MeasurementDetailItem.State.Off
            }
        )
        binding.locationItem.setState(
            if (isListenerOn) {
                // Once the microphone is on, each remaining row shows only its own flag, On or
                // Off.
                if (state.featureFlags.contains(MeasurementStateFeatureFlag.Location)) {
                    MeasurementDetailItem.State.On
                } else {
                    MeasurementDetailItem.State.Off
                }
            } else {
                MeasurementDetailItem.State.Disabled
            }
        )
        binding.adTrackingItem.setState(
            if (isListenerOn) {
                if (state.featureFlags.contains(MeasurementStateFeatureFlag.AdTracking)) {
                    MeasurementDetailItem.State.On
                } else {
                    MeasurementDetailItem.State.Off
                }
            } else {
                MeasurementDetailItem.State.Disabled
            }
        )
        binding.appResearchItem.setState(
            if (isListenerOn) {
                if (state.featureFlags.contains(MeasurementStateFeatureFlag.AppTracking)) {
                    MeasurementDetailItem.State.On
                } else {
                    MeasurementDetailItem.State.Off
                }
            } else {
                MeasurementDetailItem.State.Disabled
            }
        )
        binding.notificationsItem.setState(
            if (isListenerOn) {
                if (state.featureFlags.contains(MeasurementStateFeatureFlag.Notification)) {
                    MeasurementDetailItem.State.On
                } else {
                    MeasurementDetailItem.State.Off
                }
            } else {
                MeasurementDetailItem.State.Disabled
            }
        )
        // The total comes from totalMultiplier over the whole state and configuration, not from
        // summing the rows drawn above.
        binding.totalAcceleratorsValue.setLocalizedText(
            StringKey.MEDIA_RESEARCH_POINTS_ACCELERATORS_TOTAL_TITLE,
            totalMultiplier(state, configuration)
        )
    }
    /**
     * Read first in onStart and onViewCreated, so its resolution happens on the main thread.
     */
    private val stylesheetLazy = inject<Stylesheet>(
        CommonDependency.STYLESHEET,
        mode = LazyThreadSafetyMode.NONE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than later callbacks.
        setStyle(DialogFragment.STYLE_NORMAL, 2132083002)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        super.onStart()

        // Runs on every start, so system bar setup and the navigation bar colour are applied again
        // each time the dialog returns to the foreground.
        prepareSystemBars(this)
        setNavigationBarColor(this, stylesheetLazy.value.getColor(CommonColorKey.NavigationBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            val stylesheet = stylesheetLazy.value

            // Colours are read once per view creation; a stylesheet change needs a new view to
            // show.
            root.setBackgroundColor(stylesheet.getColor(CommonColorKey.Background))
            toolbar.setBackgroundColor(stylesheet.getColor(CommonColorKey.NavigationBar))
            val iconTint = ColorStateList.valueOf(stylesheet.getColor(CommonColorKey.TextOnSurface))
            close.setImageTintList(iconTint)
            // Closing only dismisses; it sends no request to the host.
            close.onClick { dismiss() }

            pointsAccelerator.setLocalizedText(
                StringKey.MEDIA_RESEARCH_POINTS_ACCELERATOR_TITLE
            )
            totalAccelerators.setLocalizedText(
                StringKey.MEDIA_RESEARCH_TOTAL_POINTS_ACCELERATOR_TITLE
            )
        }
        // Either input changing triggers the same full redraw, since the action ignores which
        // observer fired.
        observe(viewModel.measurementState, viewLifecycleOwner) {
            updateUIAction.emit()
        }
        observe(configurationLazy.value.configurationLiveData, viewLifecycleOwner) {
            updateUIAction.emit()
        }
    }

    /**
     * Info taps go straight to the host with no completion and no fallback dialog.
     */
    override fun onInfoClicked(featureFlag: MeasurementStateFeatureFlag) {
        host.showFeatureDetails(this, featureFlag)
    }

    /**
     * The lambda passed to the host shows the permission dialog as a child, so it is tied to this
     * dialog's lifetime.
     * The host calls it with whether the change succeeded; the dialog is shown only after a
     * failure.
     */
    override fun onDisableClicked(featureFlag: MeasurementStateFeatureFlag) {
        host.disableFeature(
            this,
            featureFlag
        ) {
            if (it) return@disableFeature
            val permission = EnablePermissionDialog.newInstance(featureFlag)

            permission.show(childFragmentManager)
        }
    }

    /**
     * Same fallback as for disable: the host decides whether the permission dialog is shown.
     * It is shown only when the host reports a failure.
     */
    override fun onEnableClicked(featureFlag: MeasurementStateFeatureFlag) {
        host.enableFeature(
            this,
            featureFlag
        ) {
            if (it) return@enableFeature
            val permission = EnablePermissionDialog.newInstance(featureFlag)

            permission.show(childFragmentManager)
        }
    }

    /**
     * Inflated without a parent view.
     */
    override fun inflateBinding(inflater: LayoutInflater): FragmentPointsAcceleratorsBinding =
        FragmentPointsAcceleratorsBinding.inflate(inflater)

    /**
     * Row data for one redraw: the item view, its type and the multiplier shown in it.
     */
    private data class AcceleratorRow(
        val binding: MeasurementDetailItem,
        val type: MeasurementDetailItem.Type,
        val multiplier: Decimal
    )
}
