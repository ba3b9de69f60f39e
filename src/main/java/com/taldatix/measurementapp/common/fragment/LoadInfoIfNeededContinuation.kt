/*
 * Resolves the URL a WebViewFragment should open, either from its view model's stored value or by
 * loading WebViewInfo through its delegate, then passes it to onLoaded or renders the failure.
 */
package com.taldatix.measurementapp.common.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import render.renderResult
import app.resource.Resource

internal class LoadInfoIfNeededContinuation(
    private val fragment: WebViewFragment,
    private val onLoaded: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reuses the stored URL; otherwise loads the info and remembers its entry URL.
        val result: Resource<String> = fragment.viewModel.lastUrl?.let { Resource.Success(it) } ?: try {
            // The cast throws if the delegate returns another type, and the catch below turns that
            // into an error result.
            val info = fragment.delegate.handleRequest(fragment) as WebViewInfo
            fragment.viewModel.info = info
            val url = fragment.viewModel.lastUrl ?: info.entryUrl.also { fragment.viewModel.lastUrl = it }
            Resource.Success(url)
        } catch (e: Throwable) {
            Resource.Error(null, e)
        }
        // Skips both callbacks once the scope is no longer active.
        if (scope.isActive) {
            if (result is Resource.Success) {
                onLoaded(result.data)
            } else {
                renderResult(fragment.placeholderLoader, result)
            }
        }
    }
}
