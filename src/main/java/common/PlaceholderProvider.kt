package common

import dialog.ActionEvent

/** Draws the loading, empty and error states of a screen; same as [ActionEvent]. */
typealias PlaceholderProvider = ActionEvent
