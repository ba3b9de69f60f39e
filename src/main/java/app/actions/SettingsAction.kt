/*
 * Models a link to /settings with an optional page and converts between it and an AppLink. The
 * companion object forwards match and matches to a private descriptor. createAction parses the
 * page query value into a SettingsPage, and fillParameters writes it back only when a page is set.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import com.taldatix.measurementkit.model.links.SettingsPage
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

/**
 * A null page means no page was requested; it stays null through parsing and is left out when
 * filling.
 */
class SettingsAction(val page: SettingsPage? = null, override val uuid: UUID = UUID()): Linkable {

    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: SettingsDescriptor = SettingsDescriptor()

        private class SettingsDescriptor(
            linkClass: KClass<*> = SettingsAction::class,
            pathPattern:      String = "/settings",
            queryParameters: Set<QueryParam>? = setOf(QueryParam("page", required = false)),
            flags:           Int = 30
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): Linkable {
                // The first page value is used and a blank value counts as none. The text is
                // handed unchanged to valueOf, so any failure there propagates out of
                // createAction.
                val page = parameterMap["page"]
                    ?.let { it.first() }
                    ?.takeIf { it.isNotBlank() }
                    ?.let { SettingsPage.valueOf(it) }

                // No fallback page is applied, so a missing or blank value produces a
                // SettingsAction with a null page.
                return SettingsAction(page, uuid)
            }

            override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: Linkable) {
                action as SettingsAction
                // Without a page, the map gets no entry at all.
                action.page?.toString()?.let { parameterMap.addParameter("page", it) }
            }
        }
    }
}
