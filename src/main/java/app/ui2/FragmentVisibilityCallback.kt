package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.profile.LazyResult
import kotlin.reflect.KClass
import navigation.FragmentNavigator

class FragmentVisibilityCallback(
  private val fragmentClass: KClass<out Fragment>,
  private val onMatched: LazyResult,
  private val navigator: FragmentNavigator
) : FragmentManager.FragmentLifecycleCallbacks() {

  override fun b(fm: FragmentManager, f: Fragment) {
    // Exact class match only; subclasses of fragmentClass are ignored.
    if (f::class != fragmentClass) return

    onMatched.invoke()
    // Unregisters on the first match, so later fragments never invoke onMatched again.
    navigator.unregisterFragmentCallbacks(this)
  }
}
