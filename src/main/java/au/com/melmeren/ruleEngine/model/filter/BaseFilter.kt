package au.com.melmeren.ruleEngine.model.filter

import android.content.Context
import app.auth.Location2
import java.io.Serializable
import java.util.UUID

abstract class BaseFilter(private val baseName: String,
                        private val description: String = "",
                        @Transient open val filterType: String,
                        private val id: String = UUID.randomUUID().toString()): Serializable {

    /**
     * jsonName is the string the filters store in filterType.
     */
    enum class FilterType(val jsonName: String) {
        FENCE("fence"),
        COMPOSITE("composite"),
        SPEED("speed"),
        BEARING("bearing"),
        TIME_OF_DAY_RANGE("timeOfDayRange"),
        CALENDER_DATE_RANGE("calendarDateRange"),
        PERCENTAGE_CROSSED("percentageCrossed"),
        SEQUENCE("sequence");
    }

    /**
     * Whether this evaluated to true for the last time it was evaluated.
     */
    var lastEvaluation: Boolean = false

    /**
     * The display name of this BaseFilter.
     */
    abstract val name: String

    /**
     * Evaluates whether the criterion matches the filter for a given [location] and stores the result in
     * [lastEvaluation].
     *
     * @param location The [Location2] that contains the information about the device for evaluation.
     *
     * @return [Boolean] Whether the filter evaluated to true or false.
     */
    fun evaluate(context: Context?, location: Location2) = evaluateInternal(context, location).also { lastEvaluation = it }

    /**
     * Callers should go through evaluate() so that lastEvaluation is updated. Calling this
     * directly leaves lastEvaluation unchanged.
     */
    abstract fun evaluateInternal(context: Context?, location: Location2): Boolean
}
