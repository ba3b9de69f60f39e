package app.survey.viewmodel

import com.taldatix.measurementapp.common.CommonDependency
import g.Activity2

/**
 * Builds the survey view model for viewModel.type against the given activity.
 */
class ViewModelInitializer(
    val viewModel: CommonDependency.WEB_SURVEY_VIEW_MODEL,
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
