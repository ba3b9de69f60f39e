package app.koin.bridge

import androidx.fragment.app.Fragment
import androidx.activity.ComponentActivity

/** Supplies, by [kind], the creation extras of a fragment's activity or the view model store of an activity. */
internal class ScopedFactoryLambda(private val kind: Int, private val target: Any) : () -> Any? {
    /**
     * Every kind but 0 casts target to ComponentActivity; a mismatched target throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as Fragment).requireActivity().defaultViewModelCreationExtras
        else -> (target as ComponentActivity).viewModelStore
    }
}
