package app.lambdas

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Supplies the view group a screen shows its placeholder in; [kind] picks the screen: 12 is a
 * fragment whose root view is that container (the measurement tab).
 */
class ScreenFactory(
    private val kind: Int,
    private val target: Any,
) : () -> ViewGroup {

    override fun invoke(): ViewGroup = when (kind) {
        ROOT_VIEW -> (target as Fragment).requireView() as ViewGroup
        else -> throw IllegalArgumentException("Unknown screen kind: $kind")
    }

    companion object {
        const val ROOT_VIEW = 12
    }
}
