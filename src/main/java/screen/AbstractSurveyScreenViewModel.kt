package screen

/**
 * The view model of the web survey screens, which the survey coordinator keeps in the activity's
 * store (CommonDependency.WEB_SURVEY_VIEW_MODEL).
 */
typealias AbstractSurveyScreenViewModel = app.survey.WebSurveyViewModel
