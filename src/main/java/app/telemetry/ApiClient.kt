package app.telemetry

import rest.RestProvider

/** The older name of [RestProvider], the client of the backend's REST API. */
typealias ApiClient = RestProvider
