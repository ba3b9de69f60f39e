package playbook

/** A coordinator of a tab of the main screen; see [coordinator.PlaybookState]. */
typealias PlaybookState = coordinator.PlaybookState<*>
