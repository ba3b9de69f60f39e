package config

import app.attribution.ProviderState

/** The app's feature switches; same as [ProviderState]. */
typealias FeaturesConfiguration = ProviderState
