/*
 * Models a link to /measurement/status that carries two switches, enable and enableBackgroundMode,
 * and maps it to and from an AppLink. The companion object answers match and matches through a
 * single private descriptor. createAction builds the action from the query values, and
 * fillParameters writes both fields back under the same names, so the two methods must agree on
 * parameter names.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

/**
 * Both switches default to false and the uuid defaults to a new UUID, which matches the fallbacks
 * used when parsing.
 */
class MeasurementStatusAction(val enable: Boolean = false, val enableBackgroundMode: Boolean = false, override val uuid: UUID = UUID()): Linkable {

    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: MeasurementStatusDescriptor = MeasurementStatusDescriptor()

        private class MeasurementStatusDescriptor(
            linkClass: KClass<*> = MeasurementStatusAction::class,
            pathPattern:      String = "/measurement/status",
            queryParameters: Set<QueryParam>? = setOf(
                QueryParam("enable", required = false),
                QueryParam("enableBackgroundMode", required = false)
            ),
            flags:           Int = 30
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): Linkable {
                // A null from getBoolean gives false, so a link without query parameters yields an
                // action with both switches off.
                val enable = parameterMap.getBoolean("enable") ?: false
                val enableBackgroundMode = parameterMap.getBoolean("enableBackgroundMode") ?: false

                return MeasurementStatusAction(
                    enable = enable,
                    enableBackgroundMode = enableBackgroundMode,
                    uuid = uuid
                )
            }

            override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: Linkable) {
                action as MeasurementStatusAction
                // Both values are always written as the string "true" or "false", even when the
                // switch is off.
                action.enable.toString().let { parameterMap.addParameter("enable", it) }
                action.enableBackgroundMode.toString().let { parameterMap.addParameter("enableBackgroundMode", it) }
            }
        }
    }
}
