package extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.prompt.FragmentViewBindingProperty

/**
 * Binds the fragment's current view with [viewBindingFactory] on first read; [onRelease] gets the
 * binding when the view is destroyed, before the binding is dropped.
 */
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T,
    onRelease: (T) -> Unit = {},
): FragmentViewBindingProperty<T> = FragmentViewBindingProperty(this, viewBindingFactory, onRelease)

/** The lifecycle owner of the fragment's view, or null while the fragment has no view. */
fun Fragment.viewLifecycleOwnerOrNull(): LifecycleOwner? = if (view == null) null else viewLifecycleOwner
