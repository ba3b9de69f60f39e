package app.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.viewBinding as viewBindingImpl

/** Same as [app.binding.viewBinding]: the fragment's view bound with [viewBindingFactory]. */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) = viewBindingImpl(viewBindingFactory)
