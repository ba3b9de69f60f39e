package app.attribution

import com.taldatix.measurementapp.app.MeasurementAppMessagingService

/** Registers a fetched push token with the backend, as a refreshed one is. */
internal fun MeasurementAppMessagingService.updateToken(token: String) = onNewToken(token)
