/*
 * Lists consent documents as settings identifiers whose code is the constant's name.
 */
package app.callbacks

public enum class ConsentDocument : SettingsItemIdentifier {
    TERMS,
    PRIVACY_POLICY,
    USAGE_CONSENT,
    ;

    public companion object {
    }

    public override val code: String = name

}
