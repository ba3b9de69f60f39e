package app.actions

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
     * Fills code with the fixed text "$1" (the backslash gives a literal dollar sign) and a new
     * UUID.
     */
    constructor(emailAddress: String) : this("\$1", emailAddress, UUID())

    override val url: AppLink get() = SettingsVerifyEmailLink.descriptor.createUrl(this)

    companion object {
        // Same query keys as LoginVerifyEmailLink but a different path, so the two links stay
        // separate.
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
    ) : AppLinkMatcher<SettingsVerifyEmailLink>(clazz, pathPattern, queryParameters, version) {
        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap): SettingsVerifyEmailLink {
            return SettingsVerifyEmailLink(
                code = parameterMap.getString("code").checkRequired(),
                emailAddress = parameterMap.getString("email").checkRequired(),
                uuid = uuid
            )
        }

        /**
         * Keys must match createAction; emailAddress goes out under "email".
         */
        override fun populateParameters(parameterMap: CaseInsensitiveMutableMap, action: SettingsVerifyEmailLink) {
            parameterMap["code"] = action.code
            parameterMap["email"] = action.emailAddress
        }
    }
}
