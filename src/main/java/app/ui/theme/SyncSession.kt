package app.ui.theme

/** The placeholder a screen shows its loading, empty and error states with. */
typealias SyncSession = dialog.ActionEvent
