package app.prompt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * Finds the topmost visible fragment among the children of the primary navigation fragment.
 */
fun FragmentManager.findTopVisibleFragment(): Fragment? =
    primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull {
        // Only fragments that are added, shown, not being removed and not detached count; the last
        // match is the most recently added. Null when there is no primary navigation fragment or
        // nothing matches.
        it.isAdded && it.isVisible && !it.isRemoving && !it.isDetached && !it.isHidden
    }

fun <T : ViewBinding> BindingDelegateFragment<*, T>.configureDialogWindow() {
    // Throws IllegalStateException when the dialog has no window.
    val window = requireDialog().window
        ?: error("No window present for fragment: ${javaClass.kotlin.simpleName}")
    // Stretch the window over the whole screen.
    window.setGravity(Gravity.TOP)
    window.setLayout(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT
    )
    // Make the background transparent, the fragment itself handles that
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}

fun <T : ViewBinding> BindingDelegateFragment<*, T>.setWindowColors(color: Int) {
    val window = requireDialog().window
        ?: error("No window present for fragment: ${javaClass.kotlin.simpleName}")
    // The status and navigation bars get the same color.
    window.setStatusBarColor(topColor = color, bottomColor = color)
}

/**
 * Returns the fragment's view lifecycle owner, or null while the fragment has no view.
 */
fun Fragment.viewLifecycleOwnerOrNull(): LifecycleOwner? = if (view == null) null else viewLifecycleOwner
