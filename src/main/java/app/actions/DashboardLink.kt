package app.actions

import app.headers.CaseInsensitiveMutableMap
import kotlin.reflect.KClass
import org.lanvibex.common.UUID

class DashboardLink(
    override val uuid: UUID = UUID()
) : Linkable {
    override val url: AppLink
        get() = descriptor.createUrl(this)

    companion object {
        // No query parameters are declared, so only the path and uuid identify this link.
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
    ) : AppLinkMatcher<DashboardLink>(clazz, pathPattern, queryParameters, version) {

        /**
         * parameterMap is ignored; only the uuid carries over.
         */
        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap): DashboardLink {
            return DashboardLink(uuid = uuid)
        }

        override fun populateParameters(parameterMap: CaseInsensitiveMutableMap, action: DashboardLink) {
            // This link has no parameters.
        }
    }
}
