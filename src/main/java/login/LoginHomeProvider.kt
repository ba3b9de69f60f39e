package login

import base.Activity2

internal class LoginHomeProvider(
    private val owner: Activity2
) : Function0<Any?> {
    /**
     * Reads the owner's default creation extras on every call rather than once.
     */
    override fun invoke(): Any? {
        return owner.defaultViewModelCreationExtras
    }
}
