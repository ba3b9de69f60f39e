package app.activity

import android.app.Activity
import android.view.ViewGroup

/** The view that holds the activity's content (android.R.id.content). */
fun Activity.findContentView(): ViewGroup = findViewById<ViewGroup>(android.R.id.content)!!
