package app.prompt

import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun findDelegate(fragment: Fragment, delegateType: KClass<*>, context: Context): LifecycleEventListener? {
    // Search up the parent fragment hierarchy for a matching delegate
    var parentFragment: Fragment? = fragment.parentFragment
    var delegate: LifecycleEventListener? = null
    // The nearest matching ancestor wins.
    while (parentFragment != null) {
        if (delegateType.isInstance(parentFragment)) {
            delegate = parentFragment as LifecycleEventListener
            break
        }
        parentFragment = parentFragment.parentFragment
    }

    // A parent fragment takes precedence over the context.
    if (delegate != null) return delegate

    // If no fragment acts as the delegate, attempt to use the context itself
    if (delegateType.isInstance(context)) {
        return context as LifecycleEventListener
    }

    // Throw an exception if no valid delegate is provided
    if (delegateType == NoOpLifecycleObserver::class) return null
    else error(
        "A parent fragment or the context should implement $delegateType. Does the coordinator implement this delegate?"
    )
}
