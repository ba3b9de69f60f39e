package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.reflect.KClass

/**
 * The answer of a visible fragment asked whether the bottom bar may switch to another tab. On true
 * it switches to [tabId] and runs [completion] once a [fragmentClass] screen resumes; on false the
 * bar stays where it is and [completion] never runs.
 */
class TabSwitchCallback(
    private val fragmentManager: FragmentManager,
    private val bottomNavigationView: BottomNavigationView,
    private val tabId: Int,
    private val fragmentClass: KClass<out Fragment>,
    private val completion: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(allowed: Boolean) {
        if (!allowed) return
        // Registered before the selection changes, so the fragment shown by the switch is not
        // missed; true also watches nested fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(
            FragmentVisibilityCallback(fragmentClass, completion, fragmentManager),
            true
        )
        bottomNavigationView.selectedItemId = tabId
    }
}
