/*
 * Wraps one arbitrary object and, depending on its runtime type, either reads a key/value
 * configuration map from a content provider or adjusts an activity's views for window insets.
 * loadConfiguration queries a ContentConfigurationSource's uri, returns an empty map on every
 * failure path and always releases the provider client. onApplyWindowInsets moves the delegate's
 * inset view by the fitted insets, creates or resizes a status guard view of matching height, and
 * may zero the top inset before passing the insets to the view's own handler. get returns the
 * wrapped object, meeting the Provider contract.
 */
package app.logging

import android.graphics.Rect
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import appcompat.ActivityDelegate
import androidx.collection.ArrayMap
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.inject.Provider
import java.util.Collections

/**
 * Behaviour depends on what wrapped holds: loadConfiguration needs a ContentConfigurationSource and
 * onApplyWindowInsets needs an ActivityDelegate. Any other type throws ClassCastException.
 */
class Intent2 : OnApplyWindowInsetsListener, Provider<Any?> {
    /**
     * Public and mutable so the no-arg constructor can leave it to be set later; it must hold the
     * right type before either main method runs, or the cast there fails.
     */
    @JvmField
    var wrapped: Any? = null

    constructor()

    constructor(wrapped: Any?) {
        this.wrapped = wrapped
    }

    fun loadConfiguration(): Any {
        val loader = wrapped as ContentConfigurationSource
        // A null client means no provider answered for the uri; an unstable client lets a provider
        // crash surface as an exception here instead of affecting this process.
        val client = loader.resolver.acquireUnstableContentProviderClient(loader.uri)
        if (client == null) {
            Log.w("ConfigurationContentLdr", "Unable to acquire ContentProviderClient, using default values")
            return Collections.emptyMap<String, String>()
        }
        try {
            // use closes the cursor on every exit, including each return@use, while the outer
            // finally releases the client.
            return client.query(loader.uri, ContentConfigurationSource.PROJECTION, null, null, null).use { cursor ->
                if (cursor == null) {
                    Log.w("ConfigurationContentLdr", "ContentProvider query returned null cursor, using default values")
                    return@use Collections.emptyMap<String?, String?>()
                }
                val count = cursor.count
                if (count == 0) {
                    return@use Collections.emptyMap<String?, String?>()
                }
                // Up to 256 rows use the compact ArrayMap; more use a HashMap with load factor
                // 1.0, e.g. 300 rows gives HashMap(300, 1.0f), which holds them without resizing.
                val map: MutableMap<String?, String?> =
                    if (count <= 256) ArrayMap(count) else HashMap(count, 1.0f)
                while (cursor.moveToNext()) {
                    // Column 0 is the key and column 1 the value; a repeated key keeps the later
                    // row's value.
                    map[cursor.getString(0)] = cursor.getString(1)
                }
                // If the loop ended without reaching past the last row, the read stopped early, so
                // the partial map is dropped.
                if (!cursor.isAfterLast) {
                    Log.w("ConfigurationContentLdr", "Cursor read incomplete (ContentProvider dead?), using default values")
                    return@use Collections.emptyMap<String?, String?>()
                }
                map
            }
        } catch (e: RemoteException) {
            Log.w("ConfigurationContentLdr", "ContentProvider query failed, using default values", e)
            return Collections.emptyMap<String, String>()
        } finally {
            // Runs after every path above, including the early returns inside use.
            client.release()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var result = insets
        // The original top inset, compared with insetTop at the end to decide whether new insets
        // must be built.
        val nTop = insets.systemWindowInsetTop
        val delegate = wrapped as ActivityDelegate
        var insetTop = insets.systemWindowInsetTop
        val insetView = delegate.insetView
        var showGuard = false
        // Without an inset view that has margin params, nothing is moved, showGuard stays false
        // and the insets pass through unchanged.
        if (insetView != null && insetView.layoutParams is ViewGroup.MarginLayoutParams) {
            val topMargin = insetView.layoutParams as ViewGroup.MarginLayoutParams
            var changed = false
            if (insetView.isShown) {
                // Both rects are created together on the first visible pass and reused on later
                // calls.
                if (delegate.insetRect == null) {
                    delegate.insetRect = Rect()
                    delegate.localRect = Rect()
                }
                val rect = delegate.insetRect
                val rect2 = delegate.localRect
                // rect starts as the raw system window insets and is then adjusted in place.
                rect.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                val view2 = delegate.contentParent
                // From API 29 the insets are computed directly; below it the hidden
                // View.computeFitSystemWindows is used. If that is missing or fails, rect keeps the
                // raw insets.
                ViewUtils.computeFitSystemWindows(view2, rect, rect2)
                val i = rect.top
                val i2 = rect.left
                val i3 = rect.right
                val rootWindowInsets = ViewCompat.getRootWindowInsets(delegate.contentParent)
                val insetLeft = rootWindowInsets?.systemWindowInsetLeft ?: 0
                val insetRight = rootWindowInsets?.systemWindowInsetRight ?: 0
                // Margins are written only when a value differs; changed records whether
                // layoutParams must be reassigned below.
                if (topMargin.topMargin != i || topMargin.leftMargin != i2 || topMargin.rightMargin != i3) {
                    topMargin.topMargin = i
                    topMargin.leftMargin = i2
                    topMargin.rightMargin = i3
                    changed = true
                }
                val context = delegate.context
                // A guard is created only on a call where the fitted top is positive; it starts
                // GONE and is shown by the visibility step after the layout work.
                if (i > 0 && delegate.statusGuard == null) {
                    val guard = View(context)
                    delegate.statusGuard = guard
                    guard.visibility = View.GONE
                    val layoutParams = FrameLayout.LayoutParams(-1, topMargin.topMargin, 51)
                    layoutParams.leftMargin = insetLeft
                    layoutParams.rightMargin = insetRight
                    delegate.contentParent.addView(delegate.statusGuard, -1, layoutParams)
                } else {
                    // An existing guard is resized to the current top margin and side insets, also
                    // when the top is 0, so its height can drop to 0.
                    val view5 = delegate.statusGuard
                    if (view5 != null) {
                        val layoutParams3 = view5.layoutParams as ViewGroup.MarginLayoutParams
                        if (layoutParams3.height != topMargin.topMargin || layoutParams3.leftMargin != insetLeft || layoutParams3.rightMargin != insetRight) {
                            layoutParams3.height = topMargin.topMargin
                            layoutParams3.leftMargin = insetLeft
                            layoutParams3.rightMargin = insetRight
                            delegate.statusGuard.layoutParams = layoutParams3
                        }
                    }
                }
                val view6 = delegate.statusGuard
                // True whenever a guard exists, including one created on an earlier call.
                showGuard = view6 != null
                if (view6 != null && view6.visibility != View.VISIBLE) {
                    val view7 = delegate.statusGuard
                    // Colour is picked only while the guard is not yet visible, from bit 0x2000 of
                    // the window's system UI visibility flags.
                    view7.setBackgroundColor(
                        if ((view7.windowSystemUiVisibility and 0x2000) != 0) context.getColor(2131099654)
                        else context.getColor(2131099653)
                    )
                }
                // Outside overlay mode, a shown guard makes the top inset reported to the view 0.
                if (!delegate.overlayMode && showGuard) {
                    insetTop = 0
                }
            } else if (topMargin.topMargin != 0) {
                topMargin.topMargin = 0
                changed = true
            }
            if (changed) {
                insetView.layoutParams = topMargin
            }
        }
        val view8 = delegate.statusGuard
        if (view8 != null) {
            // Visibility is set after all layout updates, so a guard created GONE in this call
            // becomes VISIBLE in the same pass.
            view8.visibility = if (showGuard) View.VISIBLE else View.GONE
        }
        // New insets are built only when the top changed; e.g. top 63 with a guard shown outside
        // overlay mode gives insetTop 0, keeping left, right and bottom as they were.
        if (nTop != insetTop) {
            val i5 = insets.systemWindowInsetLeft
            val iC = insets.systemWindowInsetRight
            val iA = insets.systemWindowInsetBottom
            val builder = WindowInsetsCompat.Builder(insets)
            builder.setSystemWindowInsets(Insets.of(i5, insetTop, iC, iA))
            result = builder.build()
        }
        val windowInsets = result.toWindowInsets()
        if (windowInsets != null) {
            // If the view's own handler returns different insets, those replace result so the
            // caller sees what the view did with them.
            val applied = view.onApplyWindowInsets(windowInsets)
            if (applied != windowInsets) {
                result = WindowInsetsCompat.toWindowInsetsCompat(applied, view)
            }
        }
        return result
    }

    override fun get(): Any? {
        // Returns wrapped as it stands, possibly null.
        return wrapped
    }
}
