/*
 * Serializable data the loader keeps, taking entryUrl when no URL is stored yet.
 */
package com.taldatix.measurementapp.common.fragment

import kotlinx.serialization.Serializable

@Serializable
data class WebViewInfo(
    val entryUrl: String,
    val completionUrls: Set<String>,
    val identifier: String?
)
