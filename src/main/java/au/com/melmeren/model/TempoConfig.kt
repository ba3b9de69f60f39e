/*
 * Tempo settings: two Int values with defaults 1800 and 60.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TempoConfig(val tempoTimeoutPeriod: Int = 1800, val tempoUpdateInterval: Int = 60)
