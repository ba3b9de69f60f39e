/*
 * Notified with each changed integer calling code; lambdas can implement it.
 */
package dialog

fun interface CallingCodeListener {
    fun onCallingCodeChanged(callingCode: Int)
}
