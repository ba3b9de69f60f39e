package app.config

import com.taldatix.measurementapp.profile.ProfileAdapter

/**
 * Which optional features an app built on the measurement kit offers (the Jagger app has its own
 * set).
 */
interface FeaturesConfiguration {
    /** Whether the measurement tab shows the playbook card. */
    val isPlaybookEnabled: Boolean

    /** Whether the prize draw cards of the measurement tab offer their help. */
    val isZenreRixHelpEnabled: Boolean

    /** Whether a task shows the boost a membership gives. */
    val membershipBoostEnabled: Boolean

    /** The entries of the profile menu, in order. */
    val profileMenuItems: List<ProfileAdapter.Item>

    /** Whether friend referrals are offered. */
    fun isReady(): Boolean
}
