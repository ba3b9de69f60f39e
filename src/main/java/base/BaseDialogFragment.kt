package base

import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.prompt.viewLifecycleOwnerOrNull
import androidx.viewbinding.ViewBinding
import app.prompt.BindingDelegateFragment
import app.prompt.LifecycleEventListener
import app.prompt.setStatusBarColor
import kotlin.reflect.KClass

/**
 * A full-screen dialog screen with a view binding and a delegate, the [host] that gets the
 * screen's requests. Subclasses inflate their binding in [inflateBinding].
 */
abstract class BaseDialogFragment<Binding : ViewBinding, Delegate : LifecycleEventListener>(delegateType: KClass<Delegate>) :
    BindingDelegateFragment<Delegate, Binding>(delegateType) {

    /** The delegate found when the fragment was attached. */
    val host: Delegate
        get() = delegate

    abstract fun inflateBinding(inflater: LayoutInflater): Binding

    final override fun createBinding(inflater: LayoutInflater): Binding = inflateBinding(inflater)
}

/**
 * Lets the dialog's window cover the whole screen, system bars included, so the screen draws its
 * own bar colours. Needs the dialog, so it runs from onStart or later.
 */
fun DialogFragment.setupSystemBars() {
    val window = requireDialog().window ?: return
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/**
 * Colours the status and navigation bars of the dialog's window with [color]. Needs the dialog,
 * so it runs from onStart or later.
 */
fun DialogFragment.setNavigationBarColor(color: Int) {
    requireDialog().window?.setStatusBarColor(topColor = color, bottomColor = color)
}

/** Same as [setupSystemBars] for [fragment]. */
fun prepareSystemBars(fragment: DialogFragment) = fragment.setupSystemBars()

/** Same as [setNavigationBarColor] for [fragment]. */
@JvmName("setNavigationBarColorOf")
fun setNavigationBarColor(fragment: DialogFragment, color: Int) = fragment.setNavigationBarColor(color)

/** The view's lifecycle owner of [fragment], or null while it has no view. */
fun viewLifecycleOwnerOrNull(fragment: Fragment): LifecycleOwner? = fragment.viewLifecycleOwnerOrNull()
