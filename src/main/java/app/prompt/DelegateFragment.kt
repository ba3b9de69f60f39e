package app.prompt

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KClass

/**
 * A [Fragment] that delegates lifecycle state changes to a coordinator or a parent fragment.
 *
 * @param delegateType The [KClass] of the [LifecycleEventListener] implementation responsible for handling
 * state changes of this fragment.
 * @param layoutRes The layout resource ID for this fragment's UI.
 */
abstract class DelegateFragment<Delegate : LifecycleEventListener>(private val delegateType: KClass<Delegate>, @LayoutRes layoutRes: Int) :
    Fragment(layoutRes), BooleanCallback {
    lateinit var delegate: Delegate

    @Suppress("UNCHECKED_CAST")
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        findDelegate(this, delegateType, context)?.let { delegate = it as Delegate }
    }

    /**
     * Overrides must call super, or the delegate receives no lifecycle events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listen for lifecycle state changes and delegate them to the specified coordinator
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Throws if onAttach found no delegate, since delegate is then never initialised.
                delegate.onStateChanged(this@DelegateFragment, event)
            }
        })
    }

    final override fun observeBoolean(continuation: (Boolean) -> Unit) {
        continuation(true)
    }
}
