package app.prompt

import com.taldatix.measurementapp.common.fragment.PopupInfoFragment

/**
 * Delegate interface containing actions of interest for [PopupInfoFragment].
 */
interface PopupActionListener : LifecycleEventListener {
    /**
     * Called when the given popup is dismissed; completed separates the two outcomes.
     */
    fun onPopupInfoDismissed(fragment: PopupInfoFragment, completed: Boolean)
}
