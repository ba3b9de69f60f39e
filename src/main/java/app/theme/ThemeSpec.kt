package app.theme

/** The view a preview theme is made for (the shrunk name the theme lambdas use). */
typealias ThemeSpec = android.view.View
