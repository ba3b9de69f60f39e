package com.taldatix.measurementapp.dashboard.tasks.survey

import app.task.TaskItem

/** The row model of a survey task in the dashboard's task list. */
class SurveyTaskItemModel(val item: TaskItem.SurveyTaskItem)
