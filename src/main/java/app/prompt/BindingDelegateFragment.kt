/*
 * A dialog fragment base that resolves its delegate on attach and holds a view binding only
 * between onCreateView and onDestroyView. Subclasses supply createBinding, and reading binding
 * outside that window throws IllegalStateException.
 */
package app.prompt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

abstract class BindingDelegateFragment<Delegate : LifecycleEventListener, Binding : ViewBinding>(private val delegateType: KClass<Delegate>) :
    DialogFragment(), BooleanCallback {
    lateinit var delegate: Delegate

    @Suppress("UNCHECKED_CAST")
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // When findDelegate returns null, delegate stays unset and any later read of it throws.
        findDelegate(this, delegateType, context)?.let { delegate = it as Delegate }
    }

    private var _binding: Binding? = null
    val binding: Binding get() = _binding ?: throw IllegalStateException("Binding not yet initialized")

    protected abstract fun createBinding(inflater: LayoutInflater): Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views after they are destroyed.
        _binding = null
    }

    /**
     * Reports true to the continuation at once, on the calling thread.
     */
    override fun observeBoolean(continuation: (Boolean) -> Unit) {
        continuation(true)
    }
}
