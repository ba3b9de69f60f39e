/*
 * One-shot lifecycle callback that runs its action when a fragment of exactly the given class
 * resumes, then unregisters itself from the manager.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.reflect.KClass

class FragmentVisibilityCallback(
  private val fragmentClass: KClass<out Fragment>,
  private val onMatched: () -> Unit,
  private val navigator: FragmentManager
) : FragmentManager.FragmentLifecycleCallbacks() {

  override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
    // The check is an exact class match, so subclasses of the target class are ignored.
    if (f::class != fragmentClass) return

    onMatched.invoke()
    navigator.unregisterFragmentLifecycleCallbacks(this)
  }
}
