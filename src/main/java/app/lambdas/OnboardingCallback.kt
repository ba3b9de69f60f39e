/*
 * Runs one of three one-argument callbacks chosen by kind, casting target, extra and arg to the
 * types each branch expects. Kind 0 forwards a profile action click. Kind 1 applies a
 * configuration to a request under the handler's RESUMED lifecycle. Any other kind handles back
 * inside an onboarding pager.
 */
package app.lambdas

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import app.ui.binding.TabPagerBinding
import app.lifecycle.launchOnLifecycle
import app.profile.ProfileAction
import app.resource.ResourceRequest
import app.settings.ConfigurationHandler
import com.taldatix.measurementapp.onboarding.AppOnboardingFragment
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementkit.model.common.Configuration

class OnboardingCallback(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The View is only type-checked; a wrong argument type throws ClassCastException.
                arg as View
                (target as ProfileAdapter).onActionClick(extra as ProfileAction)
                return Unit
            }
            1 -> {
                val configuration = arg as Configuration
                val handler = target as ConfigurationHandler
                val request = extra as ResourceRequest
                // The request and configuration are captured now and applied inside the
                // lifecycle-bound block later.
                launchOnLifecycle(handler.lifecycleOwner(), Lifecycle.State.RESUMED) {
                    handler.applyConfiguration(request, configuration)
                }
                return Unit
            }
            else -> {
                arg as OnBackPressedCallback
                val pager = (target as TabPagerBinding).pager
                // On the first page, back leaves the onboarding; otherwise it goes one page back.
                if (pager.currentItem == 0) {
                    val fragment = extra as AppOnboardingFragment
                    fragment.coordinator().closeOnboarding(fragment)
                } else {
                    // Example: back on page 2 moves to page 1, and back on page 0 closes instead.
                    pager.currentItem = pager.currentItem - 1
                }
                return Unit
            }
        }
    }
}
