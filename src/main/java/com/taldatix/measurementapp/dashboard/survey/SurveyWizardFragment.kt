/*
 * Runs a native survey as a popup wizard whose pages come from a SurveyController. The survey view
 * model builds that controller from the survey in the navigation arguments. Leaving with a result
 * ends the wizard at once; leaving without one first asks the user to confirm through an action
 * sheet.
 */
package com.taldatix.measurementapp.dashboard.survey

import androidx.navigation.fragment.navArgs
import args.SurveyArgs
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import controller.SurveyController
import dialog.ActionSheetAction
import dialog.ActionSheetStyle
import logging.Logger
import org.koin.android.ext.android.inject
import app.measurement.tasks.StringKey
import survey.NativeSurvey
import app.survey.NativeSurveyViewModel
import viewmodel.parametrizedViewModel
import wizard.popup.PopupWizardFragment
import wizard.WizardViewModelType

class SurveyWizardFragment : PopupWizardFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private val navArgs by navArgs<SurveyArgs>()

    override val startPageKey: String? get() = null

    private val surveyViewModel: NativeSurveyViewModel by parametrizedViewModel(CommonDependency.NATIVE_SURVEY_VIEW_MODEL)

    override val viewModel get() = WizardViewModelType.NativeSurvey

    /**
     * Lazy, so the controller is built once, on the first read of pages, and then reused.
     */
    private val surveyController by lazy { surveyViewModel.createController(navArgs.survey) }

    private val logger: Logger by inject(CommonDependency.LOGGER, LazyThreadSafetyMode.NONE)

    override val pages: SurveyController<EnterNativeSurveyRequest, NativeSurvey, FinishNativeSurveyRequest>
        get() = surveyController

    /**
     * A non-null result, success or failure, finishes straight away; null means the user asked to
     * leave and must confirm. Choosing Exit calls back in with Result.success(Unit), which takes
     * the first branch. The Continue action is given no handler here.
     */
    override fun confirmExit(result: Result<Unit>?) {
        if (result != null) {
            finishWizard(result)
        } else {
            actionSheetPresenter.presentActionSheet(
                title = strings().format(StringKey.SURVEY_ABORT_TITLE),
                message = strings().format(StringKey.SURVEY_ABORT_DESCRIPTION),
                actions = listOf(ActionSheetAction(strings().format(StringKey.SURVEY_EXIT_TITLE), ActionSheetStyle.Destructive) { _ ->
                    confirmExit(Result.success(Unit))
                }),
                dismissAction = ActionSheetAction(strings().format(StringKey.SURVEY_CONTINUE_TITLE), ActionSheetStyle.Positive),
                manager = requireActivity().supportFragmentManager
            )
        }
    }
}
