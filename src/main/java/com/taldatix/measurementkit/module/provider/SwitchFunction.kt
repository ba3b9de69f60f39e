/*
 * The switch id picks the result: 0 returns Unit, and any other id wraps a SurveyTaskItem in a
 * SurveyTaskItemModel.
 */
package com.taldatix.measurementkit.module.provider

import app.task.SurveyTaskItem
import com.taldatix.measurementapp.dashboard.tasks.survey.SurveyTaskItemModel

class SwitchFunction(switch: Int): Function1<Any, Any> {
	val id = switch

	override fun invoke(p1: Any): Any {
		when (id) {
			0 -> {
				// empty configuration block
				return Unit
			}


			else -> {
				// Any input other than a SurveyTaskItem throws ClassCastException.
				p1 as SurveyTaskItem

				return SurveyTaskItemModel(p1)
			}
		}
	}
}
