/*
 * Whenever a snackbar is dismissed, for any reason, frees the presenter's current slot and shows
 * the next queued message.
 */
package app.attribution

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class SnackbarDismissCallback(private val presenter: MessagePresenter) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    override fun onDismissed(bar: Snackbar?, event: Int) {
        presenter.current = null
        presenter.showNext()
    }
}
