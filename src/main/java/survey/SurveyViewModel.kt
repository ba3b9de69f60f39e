package survey

/**
 * The view model of a survey being taken, native or web: both keep the survey task, the feedback
 * the user gives afterwards and the survey categories (see [app.survey.BaseSurveyViewModel]).
 */
typealias SurveyViewModel<S> = app.survey.BaseSurveyViewModel<S>
