/*
 * Resolves a web survey view model through Koin for a given activity.
 */
package app.survey.viewmodel

import androidx.activity.ComponentActivity
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
class ViewModelInitializer(
    val viewModel: CommonDependency.WEB_SURVEY_VIEW_MODEL,
    val activity: ComponentActivity,
) : () -> Any {
    override fun invoke(): Any {
        // Following Koin's resolveViewModel parameter order, the call passes no key, the
        // activity's store and default extras, viewModel as the qualifier, the root scope, and no
        // parameters.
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
