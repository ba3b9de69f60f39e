/*
 * Lambda that returns the wrapped activity's default view-model creation extras on each call.
 */
package app.navigation2

import androidx.appcompat.app.AppCompatActivity

class ActivityProvider(private val activity: AppCompatActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.defaultViewModelCreationExtras
    }
}
