package app.ui2

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api2.Localizer
import app.geofence.PageErrorWarning
import app.logging.Logger2
import app.measurement.tasks.StringKey
import app.prompt.WebViewCallback
import app.resource.Resource
import com.taldatix.measurementapp.common.UserVisibleException
import dialog.ActionEvent
import net.jalvovia.HttpStatus

/** A [WebViewClient] that tracks error events for webpages it loads. */
class WebViewErrorClient(
    private val stringRepository: Localizer,
    private val placeholder: ActionEvent,
    private val listener: Logger2?,
    private val onLoad: (WebView, Uri) -> Boolean,
    private val onError: WebViewCallback,
    private val onSuccess: (String) -> Unit = {},
) : WebViewClient() {
    private val onPageStart: () -> Unit = {}
    /**
     * Keyed by url, so a later error for the same url replaces the earlier one. onPageFinished
     * reads the entry for the url that finished.
     */
    private val errors = LinkedHashMap<String, UrlException>()

    fun recordError(error: UrlException) {
        listener?.debug { "$error" }
        errors[error.url] = error
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        if (request.isForMainFrame) { // Filter out sub-resources
            // The error callback is notified before the error is recorded for the page result.
            onError.onAction(
                request.url.toString(),
                error.errorCode,
                error.description.toString(),
            )
            recordError(
                UrlException(
                    url = request.url.toString(),
                    message = error.description.toString(),
                ),
            )
        }
    }

    /** Legacy error callback; every reported error is forwarded and recorded. */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String,
    ) {
        onError.onAction(failingUrl, errorCode, description)
        recordError(
            UrlException(
                url = failingUrl,
                message = description,
            ),
        )
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // Only an error status of the main frame is reported and recorded.
        if (request.isForMainFrame) { // Filter out sub-resources
            // The description is derived from the status code, not from the response's reason
            // phrase.
            val status = HttpStatus.fromCode(errorResponse.statusCode)
            onError.onAction(
                request.url.toString(),
                errorResponse.statusCode,
                status.description,
            )
            recordError(
                UrlException(
                    url = request.url.toString(),
                    message = status.description,
                ),
            )
        }
    }

    /**
     * Returns true if the webpage should intercept the specified url. Defers to [onLoad] to decide.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ) = onLoad.invoke(view, request.url)

    /**
     * Returns true if the webpage should intercept the specified url. Defers to [onLoad] to decide.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ) = onLoad.invoke(view, Uri.parse(url))

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Each page start resets the placeholder to loading. onPageFinished later replaces that
        // with success or failure.
        placeholder.update(Resource.Loading<Unit>())
        onPageStart()
        listener?.debug { "Started page load for url $url." }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // The lookup uses the exact url string. A finished url that differs in any character from
        // the recorded one finds no error and counts as a success.
        val pageError = errors.remove(url)

        // report an error recorded while loading this url
        if (pageError != null && listener != null) {
            // The warning is only logged when a listener is set. The failure result is published
            // either way.
            listener.warn(PageErrorWarning(pageError))
        }

        val result: Resource<*> = if (pageError == null) {
            Resource.Success(Unit)
        } else {
            var exception = pageError as Throwable?

            if (pageError is UrlException && pageError.message != null) {
                // Wraps the message in localized user-facing text. Without a message, the recorded
                // UrlException itself becomes the failure.
                exception = UserVisibleException(
                    stringRepository.format(StringKey.WEBVIEW_SERVER_ERROR_MESSAGE, pageError.message!!),
                )
            }

            Resource.Failure<Unit>(error = exception!!)
        }

        placeholder.update(result)
        // Only a page that loaded without error is reported as reached.
        if (pageError == null) onSuccess(url)

        listener?.debug { "Completed page load for url $url." }
    }
}
