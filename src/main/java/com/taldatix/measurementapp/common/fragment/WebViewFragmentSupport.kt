package com.taldatix.measurementapp.common.fragment

import android.view.ViewGroup
import app.action.PreviousZenreRixFunction1
import app.prompt.WebViewHost
import com.taldatix.measurementapp.app.DefaultPlaceholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * The placeholder's construction parameters for the web view screen: it covers the web view, and
 * its retry button loads the entry page again.
 */
internal fun WebViewFragment.getLocalActionLoader(): ParametersHolder = parametersOf(
    this,
    DefaultPlaceholder.PlaceholderOptions(
        callback = { loadEntryUrl() },
        mainContentProvider = { binding.webView },
        placeholderContainerProvider = { binding.root as ViewGroup },
    ),
)

/**
 * Loads the screen's info when it has none yet and hands its page to [onLoaded]; a failure shows
 * in the placeholder. See [LoadInfoIfNeededContinuation].
 */
internal suspend fun WebViewFragment.loadInfoIfNeeded(onLoaded: (String) -> Unit) {
    LoadInfoIfNeededContinuation(this, onLoaded).invoke(CoroutineScope(currentCoroutineContext()))
}

/** Asks the host whether to leave the web view; [onResult] gets the answer. */
internal fun WebViewHost.showDialog(fragment: WebViewFragment, onResult: (Boolean) -> Unit) =
    showDialog(fragment, PreviousZenreRixFunction1(fragment, onResult, 1))
