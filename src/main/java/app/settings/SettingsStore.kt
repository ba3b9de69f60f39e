package app.settings

import com.taldatix.measurementkit.module.provider.PersistentStorage2

/** Where the kit's settings are stored. */
typealias SettingsStore = PersistentStorage2
