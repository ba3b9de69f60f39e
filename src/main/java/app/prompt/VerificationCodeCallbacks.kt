package app.prompt

import org.lanvibex.foundation.LanviBexMessage

/**
 * Delegate interface containing actions that the [BaseFragment] will request the parent to perform.
 */
interface VerificationCodeCallbacks : LifecycleEventListener {
    /*
     * Open up the email app.
     */
    fun openEmailApp(fragment: BaseFragment)

    /**
     * Retrieves the message from the delegate.
     */
    fun getMessage(fragment: BaseFragment): LanviBexMessage<*>?

    /**
     * Notify the delegate that the code was accepted and the login can continue.
     */
    fun onLoginFinished(fragment: BaseFragment)

    /**
     * Notify the delegate that the verification ended without success and the input was reset.
     */
    fun onVerificationCompleted(fragment: BaseFragment)

    /**
     * The names a settings coordinator gives the steps above: the message that sends a new code,
     * the end of the flow once the code is accepted, and leaving the screen.
     */
    fun createVerificationMessage(fragment: BaseFragment): LanviBexMessage<*>? = getMessage(fragment)

    fun finishFlow(fragment: BaseFragment) = onLoginFinished(fragment)

    fun onBackPressed(fragment: BaseFragment) = onVerificationCompleted(fragment)
}
