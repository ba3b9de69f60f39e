/*
 * Serializable enum naming two mobile platforms, iOS and Android.
 */
package com.taldatix.measurementkit.module.provider

import kotlinx.serialization.Serializable

@Serializable
enum class FingerprintPlatform {
    IOS, Android;
}
