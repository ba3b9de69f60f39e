package com.taldatix.measurementkit.module.provider

/** The kit's measurement provider: it records the audio fingerprints (MobileSyncProvider in the app). */
typealias MeasurementProvider = ProviderContract
