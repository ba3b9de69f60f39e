package app.network

import com.taldatix.measurementkit.module.provider.HttpClientProvider

/** The provider of the HTTP clients the backend calls go through. */
typealias ApiClient = HttpClientProvider
