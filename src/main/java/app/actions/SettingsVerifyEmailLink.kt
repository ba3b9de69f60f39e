/*
 * Models the email-verification link used from settings, with the same code and email query keys
 * as the login variant but a different path. The companion's match and matches and the instance's
 * url share one private descriptor. createAction builds an instance from the required code and
 * email values plus the supplied uuid, and fillParameters writes them back under the same keys.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

/**
 * Generates a link for a user to click to confirm their email address.
 */
data class SettingsVerifyEmailLink(
    val code: String,
    val emailAddress: String,
    override val uuid: UUID
) : Linkable {
    /**
     * Secondary constructor for callers that only know the address: code is set to the fixed
     * string shown and uuid to a freshly created UUID.
     */
    constructor(emailAddress: String) : this("\$1", emailAddress, UUID())

    override val url: AppLink get() = SettingsVerifyEmailLink.descriptor.createUrl(this)

    companion object : LinkMatcher<SettingsVerifyEmailLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): SettingsVerifyEmailLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = SettingsVerifyEmailLink.Descriptor(
            clazz = SettingsVerifyEmailLink::class,
            pathPattern = "/settings/email/verify",
            queryParameters = setOf(
                QueryParam("code", true),
                QueryParam("email", true)
            ),
            version = 30
        )
    }

    private class Descriptor(
        clazz: KClass<*>,
        pathPattern: String,
        queryParameters: Set<QueryParam>?,
        version: Int
    ) : AppLinkMatcher<SettingsVerifyEmailLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {
        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): SettingsVerifyEmailLink {
            return SettingsVerifyEmailLink(
                code = parameterMap.getString("code").checkRequired(),
                emailAddress = parameterMap.getString("email").checkRequired(),
                uuid = uuid
            )
        }

        /**
         * Writes under the same keys createAction reads, with emailAddress stored as "email".
         */
        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: SettingsVerifyEmailLink) {
            parameterMap["code"] = action.code
            parameterMap["email"] = action.emailAddress
        }
    }
}
