/*
 * Runs one of eight one-argument behaviours, picked by caseIndex. Index 7 and any index outside 0
 * to 6 open the playbook. Most branches only act on the captured object and return Unit. Branch 4
 * returns a newly built Throwable, and branch 5 returns a Boolean.
 */
package app.lambdas

import app.lanralix.ui.MeasurementOnboardingInjector
import app.observable.ChangeHandler
import app.resource.TermsPage
import ui.expandable.PlaybookListener
import app.prompt.BlurredBindingFragment
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import java.lang.reflect.Constructor
import net.jalvovia.LinkRequest

/** One-argument callback; [caseIndex] selects which behaviour runs on [captured]. */
class BranchedConsumer1(
    val caseIndex: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val controller = captured as ImagePickerController
                // Asks the launcher for content of any image MIME type.
                controller.mediaLauncher.launch("image/*")
                return Unit
            }
            1 -> {
                val fragment = captured as ProfileHomeFragment
                fragment.reload()
                return Unit
            }
            2 -> {
                val fragment = captured as BlurredBindingFragment<*, *>
                fragment.dismiss()
                return Unit
            }
            3 -> {
                val fragment = captured as WebViewFragment
                fragment.loadEntryUrl()
                return Unit
            }
            4 -> {
                val cause = param as Throwable
                val constructor = captured as Constructor<*>
                // Calls the captured constructor reflectively with (message, cause), so it must
                // accept a String and a Throwable in that order. A cause with no message passes
                // null. Errors thrown inside the constructor surface wrapped in
                // InvocationTargetException.
                return constructor.newInstance(cause.message, cause) as Throwable
            }
            5 -> {
                // Returns whether the captured handler equals param, as a Boolean.
                return (captured as ChangeHandler<*>) == (param as ChangeHandler<*>)
            }
            6 -> {
                val request = param as LinkRequest
                val page = TermsPage.fromIdentifier(request.url)
                // URLs that TermsPage.fromIdentifier does not recognise give null and are ignored.
                if (page != null) {
                    val fragment = captured as MeasurementOnboardingFragment
                    (fragment.delegate as MeasurementOnboardingInjector).injectOnboardingWithState(fragment, page)
                }
                return Unit
            }
            else -> {
                val fragment = captured as PlaybookFragment
                (fragment.delegate as PlaybookListener).showPlaybook(fragment)
                return Unit
            }
        }
    }
}
