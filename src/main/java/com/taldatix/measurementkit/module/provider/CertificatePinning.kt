/*
 * Restricts which server certificates the OkHttp engine accepts for the service hosts by
 * installing a certificate pinner built from fixed host-pattern and pin pairs.
 */
package com.taldatix.measurementkit.module.provider

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.CertificatePinner

object CertificatePinning {
    fun apply(engine: HttpClientEngineConfig) {
        // The double-star pattern covers the domain and subdomains at any depth, so both named
        // hosts also match it; OkHttp accepts a connection when any pin of any matching pattern
        // fits the chain.
        val certificates = arrayOf(
            "**.service.example" to "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
            "alpha.service.example" to "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=",
            "beta.service.example" to "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="
        )
        // Pinning only applies to the OkHttp engine
        (engine as? OkHttpConfig)?.config {
            certificatePinner(CertificatePinner.Builder().apply {
                certificates.forEach { (pattern, pin) -> add(pattern, pin) }
            }.build())
        }
    }
}
