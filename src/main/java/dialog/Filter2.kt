package dialog

import androidx.fragment.app.FragmentActivity

/**
 * Reports an error by its id on behalf of an activity.
 */
interface Filter2 {
    /**
     * @return whether the report was handled
     */
    fun accept(errorId: String, activity: FragmentActivity): Boolean
}
