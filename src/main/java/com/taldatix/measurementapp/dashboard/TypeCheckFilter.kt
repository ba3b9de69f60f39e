package com.taldatix.measurementapp.dashboard

import app.task.TaskItem

// Matches survey task items.
object TypeCheckFilter : (Any?) -> Boolean {
    /**
     * True only for survey task items; null and every other type give false.
     */
    override fun invoke(it: Any?) = it is TaskItem.SurveyTaskItem
}
