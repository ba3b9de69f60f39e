/*
 * Describes an in-app alert as a link: title and body are required, while the image, the refresh
 * and cancel flags and a list of actions are optional. The companion's match and matches and the
 * instance's url share a private descriptor. Its createAction rebuilds the alert using the
 * constructor's defaults for absent flags, and its fillParameters writes the fields back. Each
 * AlertAction travels as one JSON string.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import com.taldatix.measurementkit.model.links.AlertAction
import kotlin.reflect.KClass
import org.lanvibex.common.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class ShowAlertLink(
    val title: String,
    val body: String,
    val imageResource: String? = null,
    val refreshData: Boolean = false,
    val cancellable: Boolean = true,
    val actions: List<AlertAction> = listOf(),
    override val uuid: UUID = UUID()
) : Linkable {
    override val url: AppLink
        get() = descriptor.createUrl(this)

    companion object : LinkMatcher<ShowAlertLink> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): ShowAlertLink? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)

        private val descriptor = Descriptor(
            clazz = ShowAlertLink::class,
            pathPattern = "/alert",
            queryParameters = setOf(
                QueryParam("title", true),
                QueryParam("body", true),
                QueryParam("image", false),
                QueryParam("refreshData", false),
                QueryParam("cancellable", false),
                QueryParam("action", false)
            ),
            version = 30
        )
        // Shared by both the encode and decode paths, so actions are written and read with the
        // same configuration.
        private val json = Json.Default
    }

    private class Descriptor(
        clazz: KClass<*>,
        pathPattern: String,
        queryParameters: Set<QueryParam>?,
        version: Int
    ) : AppLinkMatcher<ShowAlertLink>(clazz, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

        override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): ShowAlertLink {
            return ShowAlertLink(
                title = parameterMap.getString("title").checkRequired(),
                body = parameterMap.getString("body").checkRequired(),
                imageResource = parameterMap.getString("image"),
                refreshData = parameterMap.getBoolean("refreshData") ?: false,
                cancellable = parameterMap.getBoolean("cancellable") ?: true,
                actions = parameterMap["action"]?.map { json.decodeFromString<AlertAction>(it).checkRequired() } ?: listOf(),
                uuid = uuid
            )
        }

        override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: ShowAlertLink) {
            parameterMap["title"] = action.title
            parameterMap["body"] = action.body
            // Both flags are always written as "true" or "false", even when they equal the
            // defaults, unlike image, which is written only when present.
            parameterMap["refreshData"] = action.refreshData.toString()
            parameterMap["cancellable"] = action.cancellable.toString()

            action.imageResource?.let {
                parameterMap["image"] = it
            }

            parameterMap["action"] = action.actions.map { json.encodeToString(it) }
        }
    }
}
