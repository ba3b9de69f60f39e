// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the app's configuration and strings, the IP country, and the measurement state and
// uploads (fingerprints, geo and app tracking events).
package backendstub

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal fun BackendStub.systemRoutes(): List<Route> = listOf(
    // ConfigurationFetchPlugin: signed in or not; the language picks the linked pages' language.
    get("v1/system/configuration", Auth.Optional) { Reply.ok(configurationJson("en")) },
    get("v1/system/configuration/{}", Auth.Optional) { call -> Reply.ok(configurationJson(call.params[0])) },
    // LocalizedStrings: the strings of a language, falling back to English per key.
    get("v1/system/strings/{}", Auth.Optional) { call ->
        val language = call.params[0].substringBefore('_').lowercase()
        Reply.ok(toJson(strings["en"].orEmpty() + strings[language].orEmpty()))
    },
    // IpCountryReadPlugin: the country of an address; "current" is the caller's (loopback: the
    // configured default country).
    get("v1/system/ip/{}/country", Auth.None) { call ->
        val country = if (call.params[0] == "current") configuration["defaultCountry"].str() ?: "NL" else null
        Reply.ok(obj("response" to country))
    },

    // MeasurementStateHandler / MeasurementStateWriteHandler / MeasurementFeaturesWriteHandler.
    get("v1/measurement/state") { call -> Reply.ok(measurementState(call.requireUser())) },
    put("v1/measurement/state") { call ->
        val user = call.requireUser()
        user.measurementEnabled = call.jsonObject()["enabled"].bool()
            ?: throw ApiError(400, "ValidationFailed", "Missing enabled", obj("fieldName" to "enabled"))
        Reply.ok(measurementState(user))
    },
    put("v1/measurement/state/features") { call ->
        val user = call.requireUser()
        user.featureFlags = call.jsonObject()["featureFlags"].list().mapNotNull { it.str() }.toCollection(LinkedHashSet())
        Reply.ok(measurementState(user))
    },
    // UploadToBackendCoroutine: a multipart form with start_time, duration and the file.
    post("v1/measurement/fingerprints") { call ->
        val user = call.requireUser()
        val contentType = call.header("Content-Type").orEmpty()
        val parts = Multipart.parse(contentType, call.body)
            ?: throw ApiError(400, "ValidationFailed", "Expected a multipart form, got $contentType")
        val file = parts.firstOrNull { it.fileName != null || it.name == "file" }
            ?: throw ApiError(400, "ValidationFailed", "No file", obj("fieldName" to "file"))
        val fields = parts.filter { it !== file }.associate { (it.name ?: "") to it.content.decodeToString() }
        user.uploads.add(StubUpload(fields + call.query.mapValues { it.value.first() }, file.fileName, file.contentType, file.content.size))
        Reply.empty()
    },
    post("v1/measurement/geo-events") { call ->
        call.requireUser().geoEvents.add(call.jsonObject())
        Reply.empty()
    },
    post("v1/measurement/apptracking-events") { call ->
        call.requireUser().appTrackingEvents.add(call.jsonObject())
        Reply.empty()
    },
)

/** MeasurementStateResponse: Disabled until the user switches measuring on or off. */
private fun measurementState(user: StubUser): JsonObject {
    val kind = when (user.measurementEnabled) {
        null -> "Disabled"
        true -> "On"
        false -> "Off"
    }
    return obj("state" to Wire.poly(Wire.MEASUREMENT_STATE + kind, obj("flags" to user.featureFlags.toList())))
}

/** Configuration: the stored fields, with the linked pages in [language]. */
private fun BackendStub.configurationJson(language: String): JsonObject {
    val lang = language.substringBefore('_').lowercase()
    return JsonObject(linkedMapOf(
        "privacyUrl" to toJson("$baseUrl/web/pages/privacy?lang=$lang"),
        "termsUrl" to toJson("$baseUrl/web/pages/terms?lang=$lang"),
        "faqUrl" to toJson("$baseUrl/web/pages/faq?lang=$lang"),
    ) + configuration.filterKeys { it != "defaultCountry" })
}

/** The configuration and strings of a new server. */
internal fun BackendStub.seedDefaults() {
    shopItems.addAll(defaultShopItems())
    prizeDraws.addAll(defaultPrizeDraws(now()))
    configuration["enabledCountries"] = toJson(listOf("NL", "BE", "DE", "GB", "US"))
    configuration["appUrl"] = toJson("https://jaggerapp.com/app")
    configuration["isMeasurementEnabled"] = toJson(true)
    configuration["defaultAudioBackgroundMode"] = toJson("Ask")
    configuration["versionStatus"] = toJson("Ok")
    // What a friend who joins through an invite gets; the invite's terms name it.
    configuration["refereeRewards"] = JsonArray(listOf(Wire.currencyReward(CurrencyDef.Coin, BigDecimal.valueOf(250))))
    // No terms version until a test sets one: the app then asks for the usage terms again at each reminder.
    configuration["defaultCountry"] = toJson("NL")
    strings["en"] = mapOf("app_name" to "Jagger", "shop_title" to "Shop", "wallet_title" to "Wallet")
    strings["nl"] = mapOf("shop_title" to "Winkel", "wallet_title" to "Portemonnee")
}

/** A multipart/form-data body, split into its parts. */
internal object Multipart {
    class Part(val name: String?, val fileName: String?, val contentType: String?, val content: ByteArray)

    fun parse(contentType: String, body: ByteArray): List<Part>? {
        if (!contentType.startsWith("multipart/", ignoreCase = true)) return null
        val boundary = contentType.split(';').map { it.trim() }
            .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
            ?.substringAfter('=')?.trim('"') ?: return null
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { raw ->
            val section = raw.removePrefix("\r\n")
            val split = section.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            // A part may carry several Content-Disposition lines (ktor adds its own): they are read as one.
            val headerLines = section.substring(0, split).split("\r\n").map {
                it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim()
            }
            val content = section.substring(split + 4).removeSuffix("\r\n")
            val disposition = headerLines.filter { it.first == "content-disposition" }.joinToString("; ") { it.second }
            fun param(key: String) = Regex("(?<![A-Za-z])$key=(\"([^\"]*)\"|[^;\\s]+)").find(disposition)
                ?.let { it.groupValues[2].ifEmpty { it.groupValues[1] } }
            val headers = headerLines.toMap()
            Part(param("name"), param("filename"), headers["content-type"], content.toByteArray(Charsets.ISO_8859_1))
        }
    }
}
