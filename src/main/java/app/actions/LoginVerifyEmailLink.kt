/*
 * Models the email-verification link used during login, carrying a code and an email address. url
 * hands this instance to the private descriptor, whose fillParameters writes the code and email
 * query keys. The companion's match and matches delegate to the same descriptor, whose
 * createAction reads those keys back into a new instance with the uuid it is given. Both query
 * parameters are declared required.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

/**
 * Generates a link for a user to click to confirm their email address.
 */
data class LoginVerifyEmailLink(
    val code: String,
    val emailAddress: String,
    override val uuid: UUID
) : Linkable {
    override val url: AppLink get() = LoginVerifyEmailLink.descriptor.createUrl(this)

    companion object : LinkMatcher<LoginVerifyEmailLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): LoginVerifyEmailLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = LoginVerifyEmailLink.Descriptor(
            clazz = LoginVerifyEmailLink::class,
            pathPattern = "/login/verify",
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
    ) : AppLinkMatcher<LoginVerifyEmailLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {
        /**
         * Reads the address from the query key "email", not "emailAddress", so this key must stay
         * in step with fillParameters and the declared parameter set.
         */
        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): LoginVerifyEmailLink {
            return LoginVerifyEmailLink(
                code = parameterMap.getString("code").checkRequired(),
                emailAddress = parameterMap.getString("email").checkRequired(),
                uuid = uuid
            )
        }

        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: LoginVerifyEmailLink) {
            parameterMap["code"] = action.code
            parameterMap["email"] = action.emailAddress
        }
    }
}
