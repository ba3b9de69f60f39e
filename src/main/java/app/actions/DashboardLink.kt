/*
 * Represents the dashboard screen as a link with no parameters. The companion's match and matches
 * delegate to a private Descriptor built for the fixed path, and url asks that same descriptor to
 * build the link from this instance. createAction carries over only the uuid it is given, and
 * fillParameters writes nothing, so two dashboard links differ only by uuid.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

class DashboardLink(
    override val uuid: UUID = UUID()
) : Linkable {
    /**
     * Computed on every read rather than stored, so each access builds the link again from the
     * descriptor.
     */
    override val url: AppLink
        get() = descriptor.createUrl(this)

    companion object : LinkMatcher<DashboardLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): DashboardLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = Descriptor(
            clazz = DashboardLink::class,
            pathPattern = "/dashboard",
            queryParameters = null,
            version = 94
        )
    }

    private class Descriptor(
        clazz: KClass<*>,
        pathPattern: String,
        queryParameters: Set<QueryParam>?,
        version: Int
    ) : AppLinkMatcher<DashboardLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): DashboardLink {
            return DashboardLink(uuid = uuid)
        }

        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: DashboardLink) {
            // This link has no parameters.
        }
    }
}
