/*
 * Shows a web page in a full-screen dialog and lets pages open nested popup windows inside it.
 * onViewCreated styles the views, resets the web view count, configures the root web view with
 * setupWebView, wires the exit and back buttons and then calls loadEntryUrl. StateHolder keeps
 * three values in the saved state: the WebViewInfo (stored as CBOR bytes), the last URL that
 * loaded and the number of live web views, so a recreated view can resume the last page.
 * onCreateWindow nests new web views inside the one that opened them, and onCloseWindow and
 * handleBack remove them again, keeping webViewStackSize in step.
 */
package com.taldatix.measurementapp.common.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.api.ModelSerializers
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import compat.WebSettingsApi26
import app.ui.binding.WebPageBinding
import dialog.ActionEvent
import dialog.StyleSheet
import format.CborFormat
import format.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import app.logging.Logger2
import org.koin.android.ext.android.inject
import app.prompt.BindingDelegateFragment
import app.prompt.WebViewBackDialog
import app.prompt.WebViewFragmentArgs
import app.prompt.WebViewHost
import prompt.configureDialogWindow
import prompt.setWindowColors
import rendering.render
import app.resource.Resource
import app.resource.SavedStateProperty
import resource.asProperty
import resource.delegateTo
import serialization.SerializerProvider
import app.api2.Localizer
import app.ui2.WebViewErrorClient
import ui.onClick

class WebViewFragment :
    BindingDelegateFragment<WebViewHost, WebPageBinding>(WebViewHost::class) {

    /**
     * Each injected dependency is resolved lazily on first access, without synchronization
     * (LazyThreadSafetyMode.NONE).
     */
    private val dataSource by inject<Localizer>(
        CommonDependency.STRING_REPOSITORY,
        mode = LazyThreadSafetyMode.NONE
    )
    private val styleProvider by inject<StyleSheet>(
        CommonDependency.STYLESHEET,
        mode = LazyThreadSafetyMode.NONE
    )
    private val eventSink by inject<Logger2>(
        CommonDependency.LOGGER,
        mode = LazyThreadSafetyMode.NONE
    )
    /**
     * Scoped to this fragment, so the state outlives view recreation and configuration changes.
     */
    internal val viewModel: StateHolder by viewModels()

    /** The saved state of the page, for the screen's handlers. */
    internal val stateHolder: StateHolder
        get() = viewModel
    /**
     * The trailing lambda supplies Koin's injection parameters, built from getLocalActionLoader().
     */
    internal val placeholderLoader by inject<ActionEvent>(
        CommonDependency.PLACEHOLDER,
        mode = LazyThreadSafetyMode.NONE
    ) {
        getLocalActionLoader()
    }

    val args by navArgs<WebViewFragmentArgs>()

    class StateHolder(state: SavedStateHandle) : ViewModel() {
        private val serializersModule = ModelSerializers.serializersModule

        // The setter turns a WebViewInfo into CBOR bytes through InfoDecodeMapper before storing
        // it, and the getter decodes the stored bytes back through InfoBytesMapper.
        var info by InfoProperty(
            bytesMapper = InfoBytesMapper(serializersModule= serializersModule),
            savedStateProperty = SavedStateProperty(state),
            decodeMapper = InfoDecodeMapper(serializersModule)
        )

        // Null until a URL has been chosen or reported as loaded.
        var lastUrl by state.asProperty<String?>()

        // Counts the nested web views, the root web view included.
        var webViewStackSize : Int by state.delegateTo(0)

        private class InfoDecodeMapper(
            private val serializersModule: SerializerProvider
        ) : (WebViewInfo?) -> Any? {
            // A null WebViewInfo maps to null instead of being encoded.
            override fun invoke(value: WebViewInfo?): Any? = value?.let {
                CborFormat(serializersModule).encode(TypeToken(WebViewInfo::class), it)
            }
        }

        private class InfoBytesMapper(
            private val serializersModule: SerializerProvider
        ) : (Any?) -> WebViewInfo? {
            /**
             * The stored value must be a ByteArray or null, otherwise the cast throws
             * ClassCastException.
             */
            override fun invoke(value: Any?): WebViewInfo? = (value as ByteArray?)?.let {
                CborFormat(serializersModule).decode(TypeToken(WebViewInfo::class), it)
            }
        }

        private class InfoProperty(
            private val bytesMapper : InfoBytesMapper,
            private val savedStateProperty: SavedStateProperty<Any?, Any?>,
            private val decodeMapper : InfoDecodeMapper
        ) : ReadWriteProperty<Any?, WebViewInfo?> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): WebViewInfo? =
                bytesMapper(savedStateProperty.getValue(thisRef, property))
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: WebViewInfo?) =
                savedStateProperty.setValue(thisRef, property, decodeMapper(value))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate because a DialogFragment's style has to be chosen before its dialog is
        // created.
        setStyle(STYLE_NORMAL, com.taldatix.measurementkit.R.style.MeasurementSDK_FullScreenDialogStyle)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onResume() {
        super.onResume()

        // Window setup is applied again on every resume, not only once.
        this.configureDialogWindow()
        setWindowColors(color = styleProvider.getColor(CommonColorKey.NavigationBar))
    }

    override fun createBinding(inflater: LayoutInflater): WebPageBinding =
        WebPageBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        root.setBackgroundColor(styleProvider.getColor(CommonColorKey.Background))
        toolbar.setBackgroundColor(styleProvider.getColor(CommonColorKey.NavigationBar))
        title.text = args.title

        // Make sure we handle all the web view behavior
        // A newly created view holds no nested web views, so the count starts again from zero.
        viewModel.webViewStackSize = 0
        // setupWebView increments the count, so the root web view brings it to 1.
        setupWebView(webView)

        exitButton.onClick { dismiss() }
        backButton.isClickable = true
        // The root is passed as both arguments so that handleBack can tell when it has reached the
        // root.
        backButton.onClick { handleBack(webView, webView) }

        loadEntryUrl()
    }

    /**
     * Example: with no saved info, the placeholder shows loading and loadInfoIfNeeded runs in a
     * coroutine. With saved info and lastUrl set, that URL is reloaded. With saved info but no
     * lastUrl, entryUrl is recorded first and then loaded.
     */
    internal fun loadEntryUrl() {
        val onLoaded = { url: String ->
            binding.webView.loadUrl(url)
        }

        val currentInfo = viewModel.info
        if (currentInfo == null) {
            // Put the placeholder into its loading state
            placeholderLoader.render(Resource.Loading(null))

            // Launched in the view lifecycle scope, so it is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                loadInfoIfNeeded(onLoaded = onLoaded)
            }
        }
        else {
            val lastUrl = viewModel.lastUrl
            if (lastUrl != null) {
                onLoaded(lastUrl)
            }
            else {
                val nextUrl = currentInfo.entryUrl
                // Recorded before loading so that a later recreation reuses the same URL even if
                // no page load has succeeded yet.
                viewModel.lastUrl = nextUrl
                onLoaded(nextUrl)
            }
        }
    }

    private fun setupWebView(webView: WebView) {
        // Every web view passed here, the root and each popup, adds one to the count.
        viewModel.webViewStackSize = viewModel.webViewStackSize + 1

        webView.apply {
            webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView) {
                    // The guard keeps the root web view: when only one remains, a page's
                    // window.close() is ignored.
                    if (viewModel.webViewStackSize > 1) {
                        viewModel.webViewStackSize = viewModel.webViewStackSize - 1

                        // A parent that is not a ViewGroup throws IllegalStateException.
                        when (val p = window.parent) {
                            is ViewGroup -> p.removeView(window)
                            else -> error("Expected parent to be an instance of ViewGroup")
                        }
                    }
                }

                // Returning true marks the message as handled, and only its text goes to the debug
                // log.
                override fun onConsoleMessage(ev: ConsoleMessage?): Boolean = true.also {
                    ev?.let { eventSink.debug { ev.message() } }
                }

                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {

                    // Only a WebViewTransport result gets a new web view.
                    if (resultMsg?.obj != null) {
                        when (val result = resultMsg.obj) {
                            is WebView.WebViewTransport -> {
                                val newWebView = WebView(webView.context)
                                // The popup is added as a child of the web view that opened it,
                                // sized -1 by -1 (MATCH_PARENT), which puts it on top. handleBack
                                // finds it through this parent link.
                                view.addView(newWebView, ViewGroup.LayoutParams(-1, -1))

                                result.webView = newWebView
                                // The popup is configured and counted before the transport is sent
                                // back, so it already has its clients and settings when it starts
                                // loading.
                                setupWebView(newWebView)

                                resultMsg.sendToTarget()
                            }
                        }
                    }

                    return true
                }
            }

            CookieManager.getInstance().run {
                // Third-party cookies are allowed separately for each web view, popups included.
                setAcceptThirdPartyCookies(webView, true)
            }

            val settings = settings
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            // File and content URLs are blocked, while JavaScript, DOM storage and popups are
            // enabled.
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.blockNetworkImage = false
            settings.loadsImagesAutomatically = true

            // Settings that need API level 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebSettingsApi26.configure(settings)
            }

            // MIXED_CONTENT_COMPATIBILITY_MODE lets a secure page load some insecure subresources,
            // following WebView's compatibility rules.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            // Together with javaScriptCanOpenWindowsAutomatically, this makes WebView call
            // onCreateWindow for popups.
            settings.setSupportMultipleWindows(true)

            // onLoad hands the URL override decision to the delegate, onError goes to
            // WebViewCallback, and onSuccess stores the loaded URL so a recreated view resumes
            // there.
            webViewClient = WebViewErrorClient(
                stringRepository = dataSource,
                placeholder = placeholderLoader,
                listener = eventSink,
                onLoad = { _, uri -> delegate.shouldOverrideUrl(this@WebViewFragment, uri.toString()) }, onError = app.prompt.WebViewCallback(this@WebViewFragment),
                onSuccess = { url: String -> viewModel.lastUrl = url }
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
       // Uses the theme chosen by setStyle in onCreate.
       return WebViewBackDialog(fragment = this, context = requireContext(), theme = theme)
    }

    override fun observeBoolean(continuation: (Boolean) -> Unit) {
        // The result of the delegate's dialog is passed straight to the continuation.
        delegate.showDialog(this) { onResult ->
            continuation(onResult)
        }
    }

    /**
     * Goes back in the most deeply nested web view first. A nested web view that
     * cannot go back is removed; the root web view that cannot go back returns false.
     */
    internal fun handleBack(view: WebView, parentView: WebView) : Boolean {
        // Example: root R holds popup C, and C cannot go back. handleBack(R, R) recurses into
        // handleBack(C, R). C has no child, cannot go back and is not R, so it is removed, the
        // count drops from 2 to 1 and the call returns true.
        val viewSelected = view.children.filterIsInstance<WebView>().firstOrNull()

        return when (viewSelected) {
            null -> when {
                view.canGoBack() -> {
                    view.goBack()
                    true
                }
                // view equals parentView only in the first, non-recursive call on the root.
                view == parentView -> {
                    eventSink.debug { "Close rejected" }
                    false
                }
                else -> {
                    when (val p = view.parent) {
                        is ViewGroup -> {
                            p.removeView(view)
                            // Decremented here as in onCloseWindow, so the count still matches the
                            // number of live web views.
                            viewModel.webViewStackSize = viewModel.webViewStackSize - 1
                            true
                        }
                        else -> error("Expected parent to be an instance of ViewGroup")
                    }
                }
            }
            // Recursive call where we find a view most deeply embedded
            else -> handleBack(viewSelected, view)
        }
    }
}
