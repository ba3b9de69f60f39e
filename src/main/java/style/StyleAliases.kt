package style

/** The app's style sheet: colours, fonts and images. */
typealias FontSpec = dialog.StyleSheet

/** The placeholder a screen shows its loading, empty and error states with. */
typealias PlaceholderProvider = dialog.ActionEvent
