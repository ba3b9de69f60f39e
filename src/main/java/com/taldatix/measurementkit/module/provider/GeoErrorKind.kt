package com.taldatix.measurementkit.module.provider

/** Why a geolocation provider failed. */
enum class GeoErrorKind {
    /** A location permission is missing. */
    Permission,

    /** The geofencing service rejected the app's credentials. */
    Authentication,

    /** Any other failure. */
    Other,
}
