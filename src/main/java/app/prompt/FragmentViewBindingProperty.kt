/*
 * Creates a fragment's view binding on first read and caches it until the view or the fragment is
 * destroyed. An observer on the fragment's lifecycle starts watching viewLifecycleOwnerLiveData at
 * onCreate. Each new view lifecycle then gets an observer that hands the binding to
 * preDestroyCallback and clears the cache when that view is destroyed. getValue is only valid
 * while the fragment has a view.
 */
package app.prompt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Viewbinding property delegate.
 * This will create viewbindings for fragments automatically.
 */
class FragmentViewBindingProperty<T : ViewBinding> (
    private val fragment: Fragment,
    private val viewBindingFactory: (View) -> T,
    private val preDestroyCallback: (T) -> Unit
) : ReadOnlyProperty<Fragment, T> {

    /**
     * Null before the first read and after each destroy, so the next read rebuilds it from the
     * current view.
     */
    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Releases the binding once the current view of the fragment is destroyed
            private val viewLifecycleOwnerObserver = Observer<LifecycleOwner?> { viewLifecycleOwner ->
                viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Because the view's destroy clears the field first, the fragment's later
                        // onDestroy skips the callback for the same binding.
                        if (binding != null) {
                            preDestroyCallback(binding!!)
                        }
                        binding = null
                    }
                })
            }

            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(owner, viewLifecycleOwnerObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                if (binding != null) {
                    preDestroyCallback(binding!!)
                }
                binding = null
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerObserver)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val current = binding
        if (current != null) {
            return current
        }
        // Without a view the state falls back to DESTROYED, which is below INITIALIZED, so the
        // check throws.
        val lifecycle = fragment.viewLifecycleOwnerOrNull()?.lifecycle?.currentState ?: Lifecycle.State.DESTROYED
        if (!lifecycle.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalArgumentException("Requested binding while the fragment view's lifecycle is in invalid state: $lifecycle")
        }
        val view = thisRef.requireView()
        return viewBindingFactory(view).also { binding = it }
    }
}
