package com.taldatix.measurementapp.dashboard.survey

import androidx.fragment.app.FragmentManager
import app.flows.FlowMapper
import app.measurement.viewmodel.WizardStepsResource
import app.survey.NativeSurveyViewModel
import app.survey.NativeSurveyWizard
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import dialog.ActionSheetAction
import dialog.ActionSheetCallback

/**
 * The steps of the survey section [identifier]: the entered survey, turned into its questions,
 * and submitted with the finish command.
 */
internal fun NativeSurveyViewModel.createController(
    identifier: String,
): WizardStepsResource<EnterNativeSurveyRequest, NativeSurvey, FinishNativeSurveyRequest> =
    WizardStepsResource(enterCommand, finishCommand, identifier) { survey ->
        FlowMapper(1, this).invoke(survey) as NativeSurveyWizard
    }

/** Shows an action sheet with [actions]; [dismissAction] sits in the cancel slot. */
internal fun Lazy<ActionSheetCallback>.presentActionSheet(
    title: String?,
    message: String?,
    actions: List<ActionSheetAction>,
    dismissAction: ActionSheetAction,
    manager: FragmentManager,
) = value.onAction(title, message, actions, dismissAction, manager)
