package app.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.prompt.FragmentViewBindingProperty

/** Same as [viewBinding]: the fragment's view bound with [viewBindingFactory] on first read. */
fun <T : ViewBinding> Fragment.viewBindingProperty(viewBindingFactory: (View) -> T): FragmentViewBindingProperty<T> =
    viewBinding(viewBindingFactory)
