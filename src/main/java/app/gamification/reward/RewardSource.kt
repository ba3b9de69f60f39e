/*
 * Declares the API endpoints for gamification historic scores, tasks and scores. Each is a
 * RewardSource subclass whose ApiDefinition is handed on to ApiEndpoint. Every definition reports
 * version V1 and a path, reuses the path as its template, and renders request paths through
 * ApiPaths.buildApiPath with the given arguments. Only the historic-scores path carries a
 * placeholder. Scores is a single object with fixed text, equality and hash.
 */
package app.gamification.reward

import app.api2.ApiDefinition
import app.api2.ApiEndpoint
import app.api2.ApiPaths
import app.api2.ApiVersion

/**
 * Base class for the gamification reward endpoints.
 */
abstract class RewardSource(
    endpoint: ApiDefinition
) : ApiEndpoint(endpoint) {

    /**
     * The protected constructor blocks outside instantiation; callers use ENDPOINT, which is also
     * what the superclass receives.
     */
    class HistoricScoresSource protected constructor() :
        RewardSource(ENDPOINT) {

        /**
         * /gamification/scores/historic/$1
         */
        class HistoricScoresEndpoint : ApiDefinition {
            /**
             * Fills the $1 placeholder in path from arguments.
             */
            override fun render(arguments: List<String>): String =
                ApiPaths.buildApiPath(
                    this,
                    arguments
                )
            override val version: ApiVersion
                get() = ApiVersion.V1
            /**
             * The backslash keeps the dollar sign literal, so the path text holds the placeholder
             * rather than a string template.
             */
            override val path: String
                get() = "/gamification/scores/historic/\$1"

            override val template: String
                get() = path

            fun reset() {
            }
        }

        companion object {
            @JvmField
            val ENDPOINT = HistoricScoresEndpoint()
        }
    }

    /**
     * /gamification/tasks
     */
    class TasksSource protected constructor() :
        RewardSource(ENDPOINT) {

        /**
         * This path has no placeholder, so rendering needs no arguments.
         */
        class TasksEndpoint : ApiDefinition {
            override fun render(arguments: List<String>): String =
                ApiPaths.buildApiPath(
                    this,
                    arguments
                )
            override val version: ApiVersion
                get() = ApiVersion.V1
            override val path: String
                get() = "/gamification/tasks"

            override val template: String
                get() = path

            fun reset() {
            }
        }

        companion object {
            @JvmField
            val ENDPOINT: TasksEndpoint = TasksEndpoint()
        }
    }

    /**
     * /gamification/scores
     */
    object ScoresSource : RewardSource(ScoresEndpoint) {
        override fun toString(): String {
            return "Scores"
        }

        /**
         * Only one ScoresSource instance exists, so any ScoresSource compares equal. The constant
         * hash keeps hashCode consistent with that.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScoresSource) return false
            return true
        }

        override fun hashCode(): Int {
            return 2055625609
        }

        /**
         * ScoresEndpoint is an object, so the ScoresSource declaration can pass it straight to the
         * superclass constructor.
         */
        object ScoresEndpoint : ApiDefinition {
            override fun render(arguments: List<String>): String =
                ApiPaths.buildApiPath(
                    this,
                    arguments
                )
            override val version: ApiVersion
                get() = ApiVersion.V1
            override val path: String
                get() = "/gamification/scores"

            override val template: String
                get() = path

            fun reset() {
            }
        }
    }
}
