/*
 * Represents a link to the measurement info screen at /measurement/info and converts between it
 * and an AppLink. The companion object is the public matcher; it forwards match and matches to one
 * private descriptor, created once when the companion initialises. Going inward, the descriptor's
 * createAction turns the page, enable and showAlwaysOn query values into an instance. Going
 * outward, url passes the instance to createUrl, and fillParameters writes the three fields back
 * into a parameter map as strings.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

class MeasurementInfoAction: Linkable {

    val page: MeasurementInfoPage
    val enable: Boolean
    val showAlwaysOn: Boolean

    override val uuid: UUID

    /**
     * Every argument has a default, so MeasurementInfoAction() gives the Default page with both
     * switches off and a fresh UUID. createAction uses the same fallbacks when a query value is
     * missing.
     */
    constructor(
        page: MeasurementInfoPage = MeasurementInfoPage.Default,
        enable: Boolean = false,
        showAlwaysOn: Boolean = false,
        uuid: UUID = UUID()
    ) {
        this.uuid = uuid
        this.page = page
        this.enable = enable
        this.showAlwaysOn = showAlwaysOn
    }

    /**
     * This is a getter rather than a stored value, so the link is rebuilt from the current fields
     * each time it is read.
     */
    override val url: AppLink
        get() = descriptor.createUrl(
            link = this
        )

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: MeasurementInfoDescriptor = MeasurementInfoDescriptor()

        internal class MeasurementInfoDescriptor(
            linkClass: KClass<*> = MeasurementInfoAction::class,
            pathPattern: String = "/measurement/info",
            queryParameters: Set<QueryParam>? = setOf(
                QueryParam(
                    name = "page",
                    required = false
                ),
                QueryParam(
                    name = "enable",
                    required = false
                ),
                QueryParam(
                    name = "showAlwaysOn",
                    required = false
                ),
            ),
            flags: Int = 30
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(
                uuid: UUID,
                parameterMap: CaseInsensitiveMutableMap<List<String>>
            ): Linkable {
                // Only the first value of a repeated page parameter is used, and a blank value
                // counts as absent. The text goes to valueOf unchanged, with no case folding, and
                // nothing here catches a name that valueOf rejects.
                val page = parameterMap["page"]
                    ?.let { it.first() }
                    ?.takeIf { it.isNotBlank() }
                    ?.let { MeasurementInfoPage.valueOf(it) }
                // A null from either getBoolean call becomes false in the constructor call below.
                val enable = parameterMap.getBoolean("enable")
                val showAlwaysOn = parameterMap.getBoolean("showAlwaysOn")

                return MeasurementInfoAction(
                    page = page ?: MeasurementInfoPage.Default,
                    enable = enable ?: false,
                    showAlwaysOn = showAlwaysOn ?: false,
                    uuid = uuid
                )
            }

            override fun fillParameters(
                parameterMap: CaseInsensitiveMutableMap<List<String>>,
                action: Linkable
            ) {
                // The cast throws ClassCastException if the descriptor is handed any other
                // Linkable.
                action as MeasurementInfoAction
                action.page?.toString()?.let{ parameterMap.addParameter("page", it)}
                // Both booleans are written even when false, so enable is given the string "false"
                // when the field is false rather than being left out.
                action.enable.toString().let{ parameterMap.addParameter("enable", it)}
                action.showAlwaysOn.toString().let{ parameterMap.addParameter("showAlwaysOn", it)}
            }
        }
    }
}
