package ui

import android.view.View
import app.ui2.onClick as onClickImpl

/** Same as [app.ui2.onClick]: runs [action] when the view is clicked. */
fun View.onClick(action: (View) -> Unit) = onClickImpl(action)
