package dialog

import androidx.fragment.app.FragmentActivity

/**
 * Acts on a value on behalf of an activity, for instance reporting an error by its id.
 */
interface Filter2<in T> {
    /**
     * @return whether the value was handled
     */
    fun accept(value: T, activity: FragmentActivity): Boolean
}
