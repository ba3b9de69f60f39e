package app.gamification.reward

/**
 * The kinds of task the server hands out. The names are sent as they are in the "types" list of
 * a task list request, so renaming one changes the request.
 */
enum class TaskType {
    Static,
    Survey,
    Profile,
    Poll;

    companion object {
        /**
         * The types of the regular task list: every type except Poll, which the polls screen asks
         * for on its own.
         */
        fun defaultTypes(): List<TaskType> = listOf(Static, Survey, Profile)
    }
}
