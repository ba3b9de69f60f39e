package app.ui2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Keyboard and layout helpers for views.
 */
object ViewClickHelper {
    /** Focuses [view] and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View, context: Context) {
        view.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the soft keyboard opened for the window of [view]. */
    @JvmStatic
    fun hideKeyboard(view: View, context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    /**
     * Prepares [view]'s page when it is shown again: a page without a text field hides the
     * keyboard another page may have opened.
     */
    fun setup(view: View, context: Context) = hideKeyboard(view, context)

    /** Runs [action] on each tap of [view] itself, such as a dialog's backdrop around its card. */
    fun runWhenReady(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}

/** Same as [ViewClickHelper.showKeyboard]. */
fun showKeyboard(view: View, context: Context) = ViewClickHelper.showKeyboard(view, context)

/** Same as [ViewClickHelper.hideKeyboard]. */
fun hideKeyboard(view: View, context: Context) = ViewClickHelper.hideKeyboard(view, context)

/** Sets a click listener that drops repeated taps (see [ThrottledClickListener]). */
fun View.setClickListener(action: (View) -> Unit) {
    setOnClickListener(ThrottledClickListener(action))
}

/** Same as [setClickListener]. */
fun View.onClick(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.clicked(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.clicks(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.click(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.setOnSingleClickListener(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.setDebouncingOnClickListener(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.setClickAction(action: (View) -> Unit) = setClickListener(action)

/** Same as [setClickListener]. */
fun View.setTapListener(action: (View) -> Unit) = setClickListener(action)

/** Same as [ViewClickHelper.showKeyboard] for this view. */
@JvmName("showKeyboardOf")
fun View.showKeyboard(context: Context) = ViewClickHelper.showKeyboard(this, context)
