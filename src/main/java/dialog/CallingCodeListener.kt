package dialog

/**
 * Functional interface, so a lambda can be passed.
 */
internal fun interface CallingCodeListener {
    fun onCallingCodeChanged(callingCode: Int)
}
