package app.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.prompt.FragmentViewBindingProperty

/**
 * Binds the fragment's current view with [viewBindingFactory] on first read, and drops the binding
 * when the view is destroyed.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingProperty<T> =
    FragmentViewBindingProperty(this, viewBindingFactory) { }
