package ui

/** What a placeholder's retry callback receives: the placeholder. */
typealias UiEvent = dialog.ActionEvent
