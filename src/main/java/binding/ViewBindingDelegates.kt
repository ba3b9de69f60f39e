package binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.prompt.FragmentViewBindingProperty
import app.binding.viewBinding as viewBindingImpl

/** Same as [app.binding.viewBinding]: the fragment's view bound with [viewBindingFactory] on first read. */
fun <T : ViewBinding> Fragment.viewBindingProperty(viewBindingFactory: (View) -> T): FragmentViewBindingProperty<T> =
    viewBindingImpl(viewBindingFactory)
