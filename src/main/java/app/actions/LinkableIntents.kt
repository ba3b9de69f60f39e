package app.actions

import android.content.Intent
import support.links.toIntent as linkIntent

/** The ACTION_VIEW intent that opens this link (same as support.links.toIntent). */
fun Linkable.toIntent(): Intent = linkIntent()
