/*
 * Lists settings menu entries as identifiers; each entry's code equals its constant name, such as
 * "LOGOUT".
 */
package app.callbacks

public enum class SettingsItem2 : SettingsItemIdentifier {
    ACCOUNT,
    TRANSACTIONS,
    CONTACT_US,
    INVITE_FRIEND,
    SOCIAL_CHANNELS,
    FAQ,
    TOUR,
    LEGAL,
    SOUND_EFFECTS,
    LOGOUT,
    ;

    public override val code: String = name

}
