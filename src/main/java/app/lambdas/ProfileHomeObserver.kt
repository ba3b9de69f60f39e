/*
 * Two-argument callback that requires a LifecycleOwner first, ignores the second argument and
 * reloads the held fragment.
 */
package app.lambdas

import androidx.lifecycle.LifecycleOwner
import com.taldatix.measurementapp.profile.ProfileHomeFragment

class ProfileHomeObserver(val fragment: ProfileHomeFragment) : (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?) {
        p1 as LifecycleOwner
        fragment.reload()
    }
}
