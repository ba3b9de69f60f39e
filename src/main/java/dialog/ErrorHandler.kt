package dialog

import androidx.fragment.app.FragmentActivity

/**
 * Reports an error to the user on the given activity (and to the logs and analytics).
 */
interface ErrorHandler {
    fun handleError(error: Throwable, activity: FragmentActivity)

    /** Same as [handleError]. */
    fun onError(error: Throwable, activity: FragmentActivity) = handleError(error, activity)

    /** Same as [handleError]. */
    fun handle(error: Throwable, activity: FragmentActivity) = handleError(error, activity)

    /** Same as [handleError]. */
    fun show(error: Throwable, activity: FragmentActivity) = handleError(error, activity)
}
