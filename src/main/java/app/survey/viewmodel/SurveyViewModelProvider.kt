/*
 * Builds a survey screen view model for the coordinator's activity through ViewModelLazy. It reads
 * the value at once rather than deferring it. The store comes from ViewModelStoreProducer, the
 * factory wraps a ViewModelInitializer that resolves through Koin, and the extras are the
 * activity's default creation extras.
 */
package app.survey.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import com.taldatix.measurementapp.common.CommonDependency
import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf
import screen.AbstractSurveyScreenViewModel

internal fun SurveyViewModelProviderDelegate(
    coordinator: SurveyCoordinatorImpl,
    viewModel: CommonDependency.WEB_SURVEY_VIEW_MODEL,
): ViewModel {
    val activity = coordinator.activity

    // This collects the first parameter of each constructor. A constructor with no parameters adds
    // nothing, and the list can be empty.
    val modelClass = AbstractSurveyScreenViewModel::class
        .constructors
        .mapNotNull { it.parameters.firstOrNull() }

    // Reading .value here creates the model, or returns the one already held in the activity's
    // store, before the function returns.
    return ViewModelLazy(
        viewModelClass = AbstractSurveyScreenViewModel::class,
        storeProducer = ViewModelStoreProducer(activity),
        // A constructor taking a SavedStateHandle first needs the other factory producer.
        factoryProducer = if (modelClass.any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }) {
            { ViewModelFactory(ViewModelInitializer(viewModel, activity)) }
        } else {
            { ViewModelFactory(ViewModelInitializer(viewModel, activity)) }
        },
        extrasProducer = { activity.defaultViewModelCreationExtras },
    ).value
}

/**
 * Hands ViewModelLazy the activity's own store, so the model lives as long as that store does.
 */
class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

/**
 * Does the same resolution as ViewModelInitializer, but qualifies the lookup by a dashboard view
 * model dependency instead.
 */
@OptIn(KoinInternalApi::class)
class DashboardViewModelInitializer(
    val viewModel: CommonDependency.DASHBOARD_VIEW_MODEL,
    val activity: ComponentActivity,
) : () -> Any {
    override fun invoke(): Any {
        return resolveViewModel(
            viewModel.type,
            activity.viewModelStore,
            null,
            activity.defaultViewModelCreationExtras,
            viewModel,
            GlobalContext.get().scopeRegistry.rootScope,
            null,
        )
    }
}
