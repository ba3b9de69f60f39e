package navigation

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Gives a fragment's view, which its placeholder covers: kind 0 requires it (throws while the
 * fragment has none), any other kind gives null then. [fragment] must be a Fragment.
 */
class FragmentClickHandler(val kind: Int, private val fragment: Any) : () -> View? {
    override fun invoke(): View? = (fragment as Fragment).let { if (kind == 0) it.requireView() else it.view }
}
