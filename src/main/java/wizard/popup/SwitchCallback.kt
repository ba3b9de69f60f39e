/*
 * Code 0 moves the wizard back one page from the pager's current item. Code 1 records the time a
 * disclaimer was accepted and runs a deferred action, but only when given true. Any other code
 * passes the stored live resource and the incoming Resource to a stored two-argument function.
 */
package wizard.popup

import android.view.View
import app.dashboard.DashboardCoordinatorImpl
import app.dashboard.DeferredActionRunner

import app.resource.Resource
import app.ui.binding.PagerBinding
import org.lanvibex.model.core.Timestamp

// Bundles several callbacks; [code] selects which one runs
class SwitchCallback(
    val target: Any?,
    val code: Int,
    val dismiss: Any?
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (code) {
            0 -> {
                val view = value as View
                target as PopupWizardFragment
                dismiss as PagerBinding
                // With the pager at item 0 this asks for page -1, and no range check is made here.
                target.goToPage(dismiss.wizardPager.currentItem - 1)
            }
            1 -> {
                value as Boolean
                if (value) {
                    target as DashboardCoordinatorImpl
                    // The acceptance is stored before the deferred action runs; a value of false
                    // does neither.
                    target.persistentStorage.setLastQualificationDisclaimerAcceptedTimestamp(Timestamp())
                    (dismiss as DeferredActionRunner).invoke()
                }
            }
            else -> {
                target as Function2<LiveResource<Any?>?, Resource<Any?>, Unit>
                target.invoke(dismiss as LiveResource<Any?>?, value as Resource<Any?>)
            }
        }
    }
}

/** A resource of values of type T, whatever its argument. */
private typealias LiveResource<T> = app.resource.LiveResource<*, T>

private fun com.taldatix.measurementkit.module.provider.PersistentStorage.setLastQualificationDisclaimerAcceptedTimestamp(timestamp: Timestamp) {
    lastQualificationDisclaimerAcceptedTimestamp = timestamp
}
