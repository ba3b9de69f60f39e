package com.taldatix.measurementapp.treeplanting

import android.net.Uri
import androidx.navigation.NavDirections
import app.lanralix.ui.ActionToSimpleWebViewArgs

/**
 * The routes out of the my forest screen.
 */
class MyForestFragmentDirections private constructor() {
    companion object {
        /** The web page at [url], titled [title]. */
        fun actionToSimpleWebView(url: Uri, title: String): NavDirections = ActionToSimpleWebViewArgs(url, title)
    }
}
