package com.taldatix.measurementapp.main

import androidx.fragment.app.FragmentActivity
import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet
import java.util.WeakHashMap
import org.koin.core.component.get

/** The highlight controller of each main screen, made on first use. */
private val launchControllers = WeakHashMap<FragmentActivity, FeatureHighlightController>()

/**
 * The feature highlight controller of the coordinator's screen, which keeps the names of the
 * features already pointed out in the coordinator's settings.
 */
val MainCoordinatorImpl.featureHighlights: Lazy<FeatureHighlightController>
    get() = lazy(LazyThreadSafetyMode.NONE) {
        launchControllers.getOrPut(activity()) {
            FeatureHighlightController(settings, get<StyleSheet>(CommonDependency.STYLESHEET))
        }
    }

/**
 * Points out each feature of [steps] (a list of [FeatureHighlightController.Step]) that was not
 * pointed out before; [onComplete] gets true when the user went through the whole sequence.
 */
fun FeatureHighlightController.launchOnce(activity: FragmentActivity, steps: List<*>, onComplete: (Boolean) -> Unit) =
    run(activity, steps.filterIsInstance<FeatureHighlightController.Step>(), false, onComplete)
