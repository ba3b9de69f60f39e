/*
 * Query options for reading the verification profile; taskIdentifier has no default.
 */
package app.user

data class VerificationProfileArguments(
    val checkIfNecessary: Boolean = true,
    val taskIdentifier: String?,
)
