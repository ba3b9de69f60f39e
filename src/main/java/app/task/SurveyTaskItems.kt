package app.task

/** The task item of a survey opportunity, under the name the dashboard's row mappers use. */
typealias SurveyTaskItem = TaskItem.SurveyTaskItem
