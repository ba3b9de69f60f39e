/*
 * Runs one deferred task picked by kind. Kind 0 sets the forest background to half the scroll
 * view's height. It then observes the reward view model's account data, so that each update
 * redraws the forest through ActionFunction kind 0. Any other kind logs whether it runs on the
 * main thread and then completes the cellular callback with false.
 */
package app.ui.actions

import android.os.Looper
import app.measurement.viewmodel.RewardViewModel
import app.ui.binding.LargeFormBinding
import com.taldatix.measurementapp.treeplanting.MyForestFragment
import network.CellularNetworkManager
import network.CompletionCallback
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * In kind 0, target is the binding and argument is the fragment; in every other kind they are the
 * cellular manager and its completion callback.
 */
class ActionRunnable(val target: Any, val kind: Int, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = target as LargeFormBinding
                val forestBackground = binding.forestBackground
                // A view without layout params throws here, with the message a failed non-null
                // cast would give.
                val layoutParams = forestBackground.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                val scrollView = binding.scrollView
                // The half height is rounded, so a 1001px scroll view gives 500.5, which rounds to
                // 501.
                layoutParams.height = (scrollView.height / 2.0f).roundToInt()
                // Assigning the params back is what applies the new height and requests a layout.
                forestBackground.layoutParams = layoutParams
                val fragment = argument as MyForestFragment
                val accountAndScores = (fragment.viewModel.value as RewardViewModel).accountAndScores
                val lifecycleOwner = fragment.viewLifecycleOwner
                // Tying the observer to viewLifecycleOwner stops updates once the fragment's view
                // is destroyed.
                accountAndScores.observe(lifecycleOwner, FunctionObserver(ActionFunction(0, fragment)))
            }
            else -> {
                val cellular = target as CellularNetworkManager
                val completion = argument as CompletionCallback
                val logger = cellular.logger
                val mainLooper = Looper.getMainLooper()
                // Looper identity decides this, so the check is true only on the main looper's
                // thread.
                val isMainThread = Looper.myLooper() == mainLooper
                logger.log(3, "CellularNetworkManager", "Calling completion -- Is Main thread? " + isMainThread)
                // This branch always completes with false.
                completion.invoke(false)
            }
        }
    }
}

/** The rewards view model of the activity, which the forest screen shows the tree count of. */
private val MyForestFragment.viewModel: Lazy<RewardViewModel>
    get() = lazyOf(
        requireActivity().getViewModel(qualifier = com.taldatix.measurementapp.common.CommonDependency.NAVIGATION_VIEW_MODEL)
    )
