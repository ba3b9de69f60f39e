package app.survey.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import com.taldatix.measurementapp.common.CommonDependency
import g.Activity2
import kotlin.reflect.typeOf
import screen.AbstractSurveyScreenViewModel

internal fun SurveyViewModelProviderDelegate(
    coordinator: SurveyCoordinatorImpl,
    viewModel: CommonDependency.WEB_SURVEY_VIEW_MODEL,
): ViewModel {
    val activity = coordinator.activity

    // First parameter of each AbstractSurveyScreenViewModel constructor; constructors without
    // parameters are skipped.
    val modelClass = AbstractSurveyScreenViewModel::class
        .constructors
        .mapNotNull { it.parameters.firstOrNull() }

    // Reading value right away creates the view model now, or reuses it from the activity's store.
    return ViewModelLazy(
        viewModelClass = AbstractSurveyScreenViewModel::class,
        storeProducer = ViewModelStoreProducer(activity),
        // A constructor taking a SavedStateHandle first needs the other factory producer.
        factoryProducer = if (modelClass.any { P8.e_2.a(it.type, typeOf<SavedStateHandle>()) }) {
            A9.d_2(3, R8.X_2(viewModel, 3, activity))
        } else {
            { ViewModelFactory(ViewModelInitializer(viewModel, activity)) }
        },
        extrasProducer = { activity.defaultViewModelCreationExtras },
    ).value
}

/**
 * Scopes view models to the activity's store, so they live as long as it does.
 */
class ViewModelStoreProducer(private val activity: Activity2) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

/**
 * Same as ViewModelInitializer, but for the dashboard view model entry.
 */
class DashboardViewModelInitializer(
    val viewModel: CommonDependency.DASHBOARD_VIEW_MODEL,
    val activity: Activity2,
) : () -> Any {
    override fun invoke(): Any {
        return zb.a_2.a(
            Nb.a_2.a(),
            activity,
            viewModel.type,
            viewModel,
            null,
        )
    }
}
