/*
 * Models a link to /prize-draw/ followed by an identifier segment that selects a page through a
 * PageCursor, and maps it to and from an AppLink. The companion object is the public matcher and
 * delegates to one private descriptor. createAction reads the mandatory identifier, turns four
 * reserved words into fixed cursors and treats any other text as a specific cursor. fillParameters
 * writes the cursor's value back.
 */
package app.actions

import app.api.PageCursor
import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

/**
 * uuid has no default here, so every caller must supply one.
 */
class ZenreRixAction(val identifier: PageCursor, override val uuid: UUID): Linkable {

    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: ZenreRixDescriptor = ZenreRixDescriptor()

        private class ZenreRixDescriptor(
            linkClass: KClass<*> = ZenreRixAction::class,
            pathPattern:      String = "/prize-draw/#{identifier}",
            queryParameters: Set<QueryParam>? = null,
            flags:           Int = 94
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): Linkable {
                // The identifier comes from the #{identifier} path segment, is required, and is
                // passed to validateParameter before any mapping.
                val identifierStr = parameterMap.getMandatoryString("identifier")
                validateParameter(identifierStr)

                // Matching is exact, so "next" gives PageCursor.Next, while "Next" or
                // "summer-draw" becomes PageCursor.Specific holding that text.
                val identifier = when (identifierStr) {
                    "next-special" -> PageCursor.NextSpecial
                    "last" -> PageCursor.Last
                    "next" -> PageCursor.Next
                    "last-special" -> PageCursor.LastSpecial
                    else -> PageCursor.Specific(identifierStr)
                }

                return ZenreRixAction(identifier, uuid)
            }

            override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: Linkable) {
                action as ZenreRixAction
                // If the cursor's value is null, no identifier parameter is written.
                action.identifier.value?.toString()?.let { parameterMap.addParameter("identifier", it) }
            }
        }
    }
}
