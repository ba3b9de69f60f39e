package app.navigation2

import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.RewardViewModel
import app.prompt.DelegateFragment
import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.common.CommonDependency
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass

/**
 * Base of delegate fragments with injected dependencies and a navigation view model.
 */
abstract class BaseDelegateFragment<Delegate : LifecycleEventListener>(delegateType: KClass<Delegate>, layoutId: Int) : DelegateFragment<Delegate> (delegateType, layoutId) {

    /**
     * Each dependency is looked up by its CommonDependency key and expected type.
     */
    val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    val measurementKit: ManagedRuntime<MeasurementKit> by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    val errorHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    /**
     * Shared with the hosting activity, so every screen of the activity sees the same navigation
     * state. The fragment must be attached to an activity when this is first read.
     */
    val navigationViewModel: RewardViewModel by activityViewModel(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL)

    val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * parametersOf hands this fragment to the loading dialog definition.
     */
    val loadingIndicator: LifecycleBinder by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(this@BaseDelegateFragment) }
}
