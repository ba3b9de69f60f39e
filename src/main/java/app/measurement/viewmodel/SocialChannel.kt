package app.measurement.viewmodel

import app.api2.LocalizedString
import app.api2.Localizer

/**
 * The social networks the app links to. The name shown for each is localized, with the network's
 * own spelling as the default text.
 */
enum class SocialChannel(override val defaultText: String) : LocalizedString {
    Facebook("Facebook"),
    Instagram("Instagram"),
    TikTok("TikTok"),
    YouTube("YouTube");

    override val key: String
        get() = "com.taldatix.measurementapp.socialChannels.$name"

    /** The localized name of the channel. */
    fun getName(localizer: Localizer): String = localizer.resolve(this)

    /** The text of the channel's button; the same as [getName]. */
    fun label(localizer: Localizer): String = getName(localizer)

    companion object {
        /** Every channel, in the order the app shows them. */
        fun all(): List<SocialChannel> = entries.toList()
    }
}
