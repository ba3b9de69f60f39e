package app.dashboard

/**
 * A screen of the dashboard tab: its [title] and the [params] it is opened with (for a task,
 * "identifier" holds the task's code).
 */
class DashboardRoute(val title: String) {
    val params: MutableMap<String, String> = LinkedHashMap()
}
