package app.view

import android.view.View
import app.ui2.setClickListener

/** Runs [action] with the view when it is clicked; repeated taps are dropped. */
fun View.setOnClickAction(action: (Any?) -> Any?) = setClickListener { action(it) }
