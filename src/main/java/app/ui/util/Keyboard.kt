package app.ui.util

import android.content.Context
import android.view.View

/**
 * Hides the soft keyboard shown for [view]'s window.
 */
fun hideKeyboard(view: View, context: Context) = app.ui2.hideKeyboard(view, context)
