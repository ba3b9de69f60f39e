/*
 * Maps each backend call to a path template and an API version, and exposes them through the
 * ApiDefinition interface. Callers read path, template or version straight from an entry, or call
 * render with argument values, which hands the entry and those values to ApiPaths.buildApiPath.
 * The companion object holds the HTTP header names used with these calls, plus a lowercased set of
 * four of them.
 */
package app.api

import app.api2.ApiDefinition
import app.api2.ApiPaths
import app.api2.ApiVersion

/**
 * apiVersion defaults to ApiVersion.V1, so an entry states a version only when it differs from
 * that default.
 */
internal enum class Endpoint(
    private val pathFormat: String,
    private val apiVersion: ApiVersion = ApiVersion.V1,
) : ApiDefinition {
    /**
     * Login is the only entry that overrides the default version, so it alone resolves to
     * ApiVersion.V2.
     */
    Login(pathFormat = "/auth/login", apiVersion = ApiVersion.V2),

    // System:
    Configuration(pathFormat = "/system/configuration"),
    /**
     * The backslash escapes the dollar sign, so the string holds a literal $1 rather than a Kotlin
     * string template. The same escape is used in every entry that carries a $1 segment.
     */
    LocalizedConfiguration(pathFormat = "/system/configuration/\$1"),
    LocalizedStrings(pathFormat = "/system/strings/\$1"),
    /**
     * The $1 segment sits in the middle of this path, followed by /country, so a $1 segment is not
     * always the last part of a template.
     */
    IpAddressCountry(pathFormat = "/system/ip/\$1/country"),

    // Auth:
    CreateAccessToken(pathFormat = "/auth/token"),
    RefreshAccessToken(pathFormat = "/auth/token/refresh"),
    PingAuthentication(pathFormat = "/auth/ping"),
    Ping(pathFormat = "/system/ping"),

    // User Profile:
    Profile(pathFormat = "/users/profile"),
    ProfileVerification(pathFormat = "/users/profile/verification"),
    Locale(pathFormat = "/users/profile/locale"),
    DeviceToken(pathFormat = "/users/profile/device-token"),
    ProfileImage(pathFormat = "/users/profile/image"),

    // Measurement:
    MeasurementState(pathFormat = "/measurement/state"),
    MeasurementStateFeatures(pathFormat = "/measurement/state/features"),
    Fingerprints(pathFormat = "/measurement/fingerprints"),
    GeoEvents(pathFormat = "/measurement/geo-events"),
    AppTrackingEvents(pathFormat = "/measurement/apptracking-events"),

    // Email:
    Email(pathFormat = "/users/email"),
    CancelEmailChange(pathFormat = "/users/email/cancel"),
    VerifyEmailChange(pathFormat = "/users/email/verify"),

    // Phone number:
    PhoneNumber(pathFormat = "/users/phone"),
    CancelPhoneNumberChange(pathFormat = "/users/phone/cancel"),
    VerifyPhoneNumberChange(pathFormat = "/users/phone/verify"),
    ValidatePhoneNumber(pathFormat = "/users/phone/validate"),
    ConfirmPhoneNumber(pathFormat = "/users/phone/confirm"),

    // Surveys:
    EnterWebSurvey(pathFormat = "/surveys/web/enter"),
    EnterNativeSurvey(pathFormat = "/surveys/native/enter"),
    FinishNativeSurvey(pathFormat = "/surveys/native/finish"),
    /**
     * These three entries put $1 between /surveys/ and the action segment, unlike the fixed survey
     * paths around them.
     */
    SurveyStatus(pathFormat = "/surveys/\$1/status"),
    FullSurveyStatus(pathFormat = "/surveys/\$1/full-status"),
    TerminateSurvey(pathFormat = "/surveys/\$1/terminate"),
    SurveyFeedback(pathFormat = "/surveys/feedback"),
    SurveyCategories(pathFormat = "/surveys/categories"),
    SurveyError(pathFormat = "/surveys/error"),

    // Support:
    PingSupport(pathFormat = "/users/support/ping"),

    // Account:
    DeleteAccount(pathFormat = "/users/account/delete"),

    // Prize Draw:
    PrizeDraws(pathFormat = "/rewards/prize-draws"),
    /**
     * ZenreRix and the three entries after it share the /rewards/prize-draws/$1 prefix, so each of
     * them carries exactly one $1 segment.
     */
    ZenreRix(pathFormat = "/rewards/prize-draws/\$1"),
    ZenreRixWinners(pathFormat = "/rewards/prize-draws/\$1/winners"),
    ZenreRixTickets(pathFormat = "/rewards/prize-draws/\$1/tickets"),
    ZenreRixTicketsCount(pathFormat = "/rewards/prize-draws/\$1/tickets/count"),

    // Analytics Integration:
    IntegrationAnalyticsUsersActive(pathFormat = "/integration/analytics/users/active"),
    IntegrationAnalyticsUsersRetained(pathFormat = "/integration/analytics/users/retained"),
    IntegrationAnalyticsUsersNew(pathFormat = "/integration/analytics/users/new"),
    IntegrationAnalyticsUsersLost(pathFormat = "/integration/analytics/users/lost"),
    IntegrationAnalyticsUsersRisk(pathFormat = "/integration/analytics/users/risk"),
    IntegrationAnalyticsUsersTrust(pathFormat = "/integration/analytics/users/trust"),
    IntegrationAnalyticsUsersValidation(pathFormat = "/integration/analytics/users/validation"),
    IntegrationAnalyticsSurveysRevenue(pathFormat = "/integration/analytics/surveys/revenue"),
    IntegrationAnalyticsSurveysCount(pathFormat = "/integration/analytics/surveys/count"),

    // Backend Integration:
    IntegrationSurveys(pathFormat = "/integration/surveys"),
    IntegrationSurveysAssign(pathFormat = "/integration/surveys/assign"),
    IntegrationUsers(pathFormat = "/integration/users"),

    // Polls:
    PollVotes(pathFormat = "/polls/votes"),

    // Attribution:
    AttributionAcquisition(pathFormat = "/attribution/acquisition"),
    AttributionReferral(pathFormat = "/attribution/referral"),
    AttributionReferralEvents(pathFormat = "/attribution/referral/events"),

    //Terms:
    Terms(pathFormat = "/users/terms"),
    /**
     * The semicolon ends the list of entries. Kotlin requires it here because members follow the
     * entries.
     */
    ;


    /**
     * Returns the raw format with any $1 segment still in place. For example, SurveyStatus.path is
     * "/surveys/$1/status".
     */
    override val path: String
        get() = pathFormat

    /**
     * This is the only member that passes argument values on. The entry and the values list both
     * go to ApiPaths.buildApiPath, and its result is returned unchanged.
     */
    override fun render(values: List<String>): String {
        return ApiPaths.buildApiPath(definition = this, arguments = values)
    }

    /**
     * Returns the same string as path, since both getters read pathFormat.
     */
    override val template: String
        get() = pathFormat

    override val version: ApiVersion
        get() = apiVersion

    companion object {
        /**
         * Header names are stored in mixed case. signatureHeaders holds the Locale.ROOT lowercased
         * forms of the client id, client version, client semantic version and authorization names,
         * so any lookup in that set must lowercase the name the same way. SIGNATURE_HEADER is not
         * one of the four.
         */
        const val AUTHORIZATION_HEADER = "Authorization"
        const val CLIENT_ID_HEADER = "X-Client-Id"
        const val CLIENT_VERSION_HEADER = "X-Client-Version"
        const val CLIENT_SEMANTIC_VERSION_HEADER = "X-Client-Semantic-Version"
        const val EMULATOR_HEADER = "X-MeasurementKit-Emulator-Active"
        const val NONCE_HEADER = "X-MeasurementKit-Nonce"
        const val SIM_INSTALLED_HEADER = "X-MeasurementKit-Sim-Installed"
        const val NETWORK_COUNTRY_HEADER = "X-MeasurementKit-Network-Country"
        const val TIMESTAMP_HEADER = "X-MeasurementKit-Timestamp"
        const val VPN_HEADER = "X-MeasurementKit-Vpn-Active"
        const val DEVICE_MANUFACTURER_HEADER = "X-Device-Manufacturer"
        const val DEVICE_MODEL_HEADER = "X-Device-Model"
        const val DEVICE_OS_HEADER = "X-Device-OS"
        const val DEVICE_OS_INT_VERSION_HEADER = "X-Device-OS-Int-Version"
        const val DEVICE_OS_SEMANTIC_VERSION_HEADER = "X-Device-OS-Version"
        const val CLIENT_KEY_HEADER = "X-Client-Key"
        const val TIME_ZONE_HEADER = "X-Time-Zone"
        const val MAID_HEADER = "X-MeasurementKit-Advertising-Id"
        const val CODE_VERIFIER_HEADER = "X-MeasurementKit-CodeVerifier"
        const val SIGNATURE_HEADER = "X-Signature"

        // Fully qualified: the enum entry "Locale" shadows java.util.Locale here.
        val signatureHeaders = setOf(
            CLIENT_ID_HEADER.lowercase(java.util.Locale.ROOT),
            CLIENT_VERSION_HEADER.lowercase(java.util.Locale.ROOT),
            CLIENT_SEMANTIC_VERSION_HEADER.lowercase(java.util.Locale.ROOT),
            AUTHORIZATION_HEADER.lowercase(java.util.Locale.ROOT),
        )
    }
}
