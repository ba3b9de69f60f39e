package app.attribution

import android.content.Context
import android.view.View
import app.jagger.DependencyProvider
import appcore.AppStylesheet
import dialog.StyleSheet

/**
 * The style sheet of a view shown in the layout editor, where Koin has not started and the
 * injected sheet is not available. It is built from the view's context on the brand's own
 * images, fonts and palette, so the preview looks like the running app.
 */
fun createAppTheme(view: View, context: Context): StyleSheet =
    AppStylesheet(context, DependencyProvider(context))
