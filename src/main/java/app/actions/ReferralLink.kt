/*
 * Models a referral link carrying a user uuid string and an optional session id. The companion's
 * match and matches and the instance's url all go through one private descriptor. Its createAction
 * reads the fields and its fillParameters writes them, under the same two query keys. userUuid is
 * declared required and sessionId optional.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

class ReferralLink(
    val userUuid: String,
    val sessionId: String?,
    override val uuid: UUID
) : Linkable {
    override val url: AppLink
        get() = descriptor.createUrl(this)

    companion object : LinkMatcher<ReferralLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): ReferralLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = Descriptor(
            clazz = ReferralLink::class,
            pathPattern = "/acquisition/referral",
            queryParameters = setOf(
                Linkable.QueryParam("userUuid", true),
                Linkable.QueryParam("sessionId", false)
            ),
            version = 30
        )
    }

    private class Descriptor(
        clazz: KClass<*>,
        pathPattern: String,
        queryParameters: Set<QueryParam>?,
        version: Int
    ) : AppLinkMatcher<ReferralLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): ReferralLink {
            return ReferralLink(
                userUuid = parameterMap.getString("userUuid").checkRequired(),
                sessionId = parameterMap.getString("sessionId"),
                uuid = uuid
            )
        }

        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: ReferralLink) {
            parameterMap["userUuid"] = action.userUuid

            // The key is written only when sessionId is non-null, so a null session id produces no
            // sessionId entry at all rather than an empty value.
            action.sessionId?.let {
                parameterMap["sessionId"] = it
            }
        }
    }
}
