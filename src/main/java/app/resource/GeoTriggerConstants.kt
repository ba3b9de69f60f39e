package app.resource

import app.measurement.tasks.StringKey

/** Texts of the referral screens. */
object GeoTriggerConstants {
    /** The title of the referred-friends screen, the same text as the button that opens it. */
    val YOUR_REFERRALS_TITLE: StringKey = StringKey.INVITE_FRIEND_REFERRALS_BUTTON_TEXT
}
