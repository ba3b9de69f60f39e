/*
 * Times how long an activity takes from install until its content view first draws, and times each
 * tagged fragment from resume to pause. install starts the activity trace and adds a lifecycle
 * observer. At onCreate that observer attaches a FirstDrawListener that stops the trace, registers
 * the fragment callbacks, and adds a second observer that stops the trace and unregisters the
 * callbacks at onDestroy. The fragment callbacks keep one ScreenTrace per tag in a map they own.
 * The activity is reached only through requireActivity, which fails once the reference yields
 * null.
 */
package firebaseui.perf

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.Logger2
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import lanvibex.cache.WeakValueRef

/**
 * Records one trace per activity, stopped at the first draw of its content view or on destroy,
 * plus a screen trace for each fragment with a non-null tag.
 */
class FirebaseUiPerformanceMonitor(
    private val logger: Logger2,
    firebaseApp: FirebaseApp,
    activity: FragmentActivity
) : PerformanceMonitor2 {

    companion object {
        private const val TRACE_NAME_SUFFIX = "_load_time"
    }

    /**
     * Every later access to the activity goes through requireActivity, which checks this reference
     * for null.
     */
    private val activityRef = WeakValueRef(activity)
    private val config = firebaseApp.get(FirebasePerformance::class.java)
    /**
     * For an activity class named MainActivity this yields MainActivity_load_time.
     */
    private val traceName = activity.javaClass.kotlin.simpleName + TRACE_NAME_SUFFIX

    /**
     * Lets install run only once per monitor; a second call fails in require with
     * IllegalArgumentException.
     */
    private var installed = false

    override fun install() {
        require(!installed) {
            "FirebaseUiPerformanceMonitor has already been installed for ${requireActivity()}"
        }
        installed = true
        val componentActivityTrace = Trace.create(traceName)
        val fragmentTraceCallbacks = FragmentTraceCallbacks()

        // The trace starts here, at install time, so the measured span runs from install to the
        // first draw of the content view.
        componentActivityTrace.start()

        // If install runs after the activity is already created, androidx lifecycle still delivers
        // onCreate to this new observer, because added observers are brought up to the current
        // state.
        requireActivity().lifecycle.addObserver(
            TraceLifecycleObserver(
                componentActivityTrace,
                fragmentTraceCallbacks
            )
        )
    }

    /**
     * Throws IllegalStateException when the reference no longer yields an activity; callers inside
     * runCatching log that failure instead of throwing it.
     */
    fun requireActivity(): FragmentActivity = checkNotNull(activityRef.reference.get()) {
        "Activity has already been destroyed"
    }

    inner class FragmentTraceCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Keyed by fragment tag; entries are never removed, so each ScreenTrace lives as long as
         * these callbacks.
         */
        private val screenTraces = mutableMapOf<String, ScreenTrace>()
        override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
            // This return leaves the whole method, not just the lambda, so a fragment with a null
            // tag is skipped without logging.
            runCatching {
                screenTraces[fragment.tag ?: return]?.stopScreenTrace()
            }.onFailure { throwable ->
                logger.errorWithCause(throwable) { "Error stopping fragment trace $fragment" }
            }
        }

        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            runCatching {
                val fragmentTag = fragment.tag ?: return
                // One ScreenTrace per tag, reused when a fragment with the same key starts
                // again.
                val screenTrace = screenTraces.getOrPut(fragmentTag) {
                    // The trace name uses the fragment class, not its tag, so two tags of the same
                    // class share a trace name.
                    ScreenTrace(requireActivity(), fragment.javaClass.simpleName)
                }
                screenTrace.startScreenTrace()
            }.onFailure { throwable ->
                logger.errorWithCause(throwable) { "Error starting fragment trace $fragment" }
            }
        }
    }

    inner class TraceLifecycleObserver(
        private val trace: Trace,
        private val callbacks: FragmentTraceCallbacks
    ) : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) = Unit

        /**
         * Any failure here, such as a missing content view, is logged and leaves only the
         * install-time trace running.
         */
        override fun onCreate(owner: LifecycleOwner) {
            runCatching {
                FirstDrawListener(
                    requireActivity().findViewById<android.view.View>(android.R.id.content)!!
                ) {
                    trace.stop()
                }
                // Passing true also delivers callbacks for child fragments nested inside this
                // activity's fragments.
                requireActivity().supportFragmentManager.registerFragmentLifecycleCallbacks(
                    callbacks, true
                )
                // Added from inside onCreate so its onDestroy unregisters the same callbacks that
                // were registered just above.
                requireActivity().lifecycle.addObserver(
                    object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) = Unit

                        override fun onCreate(owner: LifecycleOwner) = Unit

                        override fun onPause(owner: LifecycleOwner) = Unit

                        override fun onDestroy(owner: LifecycleOwner) {
                            trace.stop()
                            requireActivity().supportFragmentManager
                                .unregisterFragmentLifecycleCallbacks(callbacks)
                        }

                        override fun onStart(owner: LifecycleOwner) = Unit

                        override fun onStop(owner: LifecycleOwner) = Unit
                    }
                )
            }.onFailure { throwable ->
                logger.errorWithCause(throwable) { "Error installing performance monitor" }
            }
        }

        override fun onPause(owner: LifecycleOwner) = Unit

        override fun onDestroy(owner: LifecycleOwner) = Unit

        override fun onStart(owner: LifecycleOwner) = Unit

        override fun onStop(owner: LifecycleOwner) = Unit
    }
}
