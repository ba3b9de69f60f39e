/*
 * Models the /trees link, which has no parameters, and maps it to and from an AppLink. The
 * companion object stands as the matcher and forwards both of its methods to one private
 * descriptor. The action's sole field is its uuid, so createAction disregards the map and
 * fillParameters writes nothing.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

class TreesAction(override val uuid: UUID = UUID()): Linkable {

    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: TreesDescriptor = TreesDescriptor()

        // orEmpty turns the null queryParameters default into an empty set for the base matcher.
        private class TreesDescriptor(
            linkClass: KClass<*> = TreesAction::class,
            pathPattern:      String = "/trees",
            queryParameters: Set<QueryParam>? = null,
            flags:           Int = 94
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): Linkable {
                // The parameter map plays no part here; the action is built from the uuid alone.
                return TreesAction(uuid)
            }

            override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: Linkable) {
                // The map receives no entries. The cast fails with ClassCastException only when
                // some other Linkable is passed in.
                action as TreesAction
            }
        }
    }
}
