package app.telemetry

/** The telemetry uploads' name of [rest.RequestOptions]: how a REST request is sent. */
typealias RequestOptions = rest.RequestOptions
