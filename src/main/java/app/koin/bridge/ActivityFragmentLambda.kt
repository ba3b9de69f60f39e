package app.koin.bridge

import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.main.MainActivity
import androidx.fragment.app.FragmentContainerView
import androidx.activity.ComponentActivity

/** Supplies, by [kind], a held fragment, an activity's creation extras or the main activity's view model store. */
internal class ActivityFragmentLambda(private val kind: Int, private val target: Any) : () -> Any? {
    /**
     * Kinds 0 and 1 are fixed; any other kind expects a MainActivity.
     */
    override fun invoke(): Any = when (kind) {
        // Throws if the held value is null or not a fragment.
        0 -> (target as FragmentContainerView).getFragment<Fragment>() as Fragment
        1 -> (target as ComponentActivity).defaultViewModelCreationExtras
        else -> (target as MainActivity).viewModelStore
    }
}
