package app.gamification.reward

import app.api2.ApiDefinition
import app.api2.ApiEndpoint
import app.api2.ApiPaths
import app.api2.ApiVersion

/**
 * Base class for the gamification reward endpoints.
 */
abstract class RewardSource(
    endpoint: ApiDefinition?
) : ApiEndpoint(endpoint) {

    /**
     * The protected constructor blocks outside instantiation. Its endpoint lives in ENDPOINT
     * rather than being passed to the superclass, which receives null.
     */
    class HistoricScoresSource protected constructor() :
        RewardSource(null) {

        /**
         * /gamification/scores/historic/$1
         */
        class HistoricScoresEndpoint : ApiDefinition {
            /**
             * Fills the $1 placeholder in path from args.
             */
            override fun buildPath(args: List<Any?>): String =
                ApiPaths.buildApiPath(
                    this,
                    args
                )
            override val method: ApiVersion
                get() = ApiVersion.V1
            /**
             * The backslash keeps $1 literal for buildApiPath instead of a Kotlin template.
             */
            override val path: String
                get() = "/gamification/scores/historic/\$1"

            /**
             * Endpoints hold no state, so there is nothing to reset.
             */
            override fun reset() {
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
        RewardSource(null) {

        class TasksEndpoint : ApiDefinition {
            override fun buildPath(args: List<Any?>): String =
                ApiPaths.buildApiPath(
                    this,
                    args
                )
            override val method: ApiVersion
                get() = ApiVersion.V1
            override val path: String
                get() = "/gamification/tasks"

            override fun reset() {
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
         * Any ScoresSource instance counts as equal, and hashCode is a fixed constant to match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScoresSource) return false
            return true
        }

        override fun hashCode(): Int {
            return 2055625609
        }

        object ScoresEndpoint : ApiDefinition {
            override fun buildPath(args: List<Any?>): String =
                ApiPaths.buildApiPath(
                    this,
                    args
                )
            override val method: ApiVersion
                get() = ApiVersion.V1
            override val path: String
                get() = "/gamification/scores"

            override fun reset() {
            }
        }
    }
}
