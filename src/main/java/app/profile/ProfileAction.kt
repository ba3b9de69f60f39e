package app.profile

import com.taldatix.measurementapp.profile.ProfileAdapter

/** What a settings row of the profile list does when tapped: open its settings entry. */
typealias ProfileAction = ProfileAdapter.Item.Settings
