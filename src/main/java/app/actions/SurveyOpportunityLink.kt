/*
 * Models a link to a survey opportunity, named by an identifier in the path and carrying an
 * integer loi query value. The companion's match and matches and the instance's url all use one
 * private descriptor. identifier is read and written under the key "identifier", the same name as
 * the placeholder in the path pattern, and loi is read and written as a decimal string.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

class SurveyOpportunityLink(
    val taskIdentifier: String,
    val loi: Int,
    override val uuid: UUID
) : Linkable {
    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<SurveyOpportunityLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): SurveyOpportunityLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = Descriptor(
            clazz = SurveyOpportunityLink::class,
            pathPattern = "/survey/opportunity/#{identifier}",
            queryParameters = setOf(
                QueryParam("loi", true)
            ),
            version = 30
        )
    }

    private class Descriptor(
        clazz: KClass<*>,
        pathPattern: String,
        queryParameters: Set<QueryParam>?,
        version: Int
    ) : AppLinkMatcher<SurveyOpportunityLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {
        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): SurveyOpportunityLink {
            return SurveyOpportunityLink(
                taskIdentifier = parameterMap.getString("identifier").checkRequired(),
                loi = parameterMap["loi"]?.first()?.toInt().checkRequired(),
                uuid = uuid
            )
        }

        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: SurveyOpportunityLink) {
            parameterMap["identifier"] = action.taskIdentifier
            parameterMap["loi"] = action.loi.toString()
        }
    }
}
