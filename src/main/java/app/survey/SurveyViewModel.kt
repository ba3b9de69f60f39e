package app.survey

/** The view model of a native survey under the name the survey callbacks use. */
typealias SurveyViewModel = NativeSurveyViewModel

/** Orders the qualifications of a native survey the way its questions are asked. */
typealias QualificationComparator = QualificationOrderComparator<com.taldatix.measurementkit.model.user.Qualification>
