package dialog

import androidx.appcompat.app.AppCompatActivity

/**
 * Something that works on behalf of an activity, attached while the activity is being created.
 */
interface ActivityHook {
    fun attach(activity: AppCompatActivity)
}
