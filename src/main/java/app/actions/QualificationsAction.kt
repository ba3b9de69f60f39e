/*
 * Models a link to /qualifications/ followed by a group segment, which carries whether the section
 * shows in the profile, an optional set of enabled steps and whether completed steps are hidden.
 * The companion object is the matcher and forwards to one private descriptor. Its createAction
 * reads the group from the path placeholder and the rest from the query, and its fillParameters
 * writes them back under the same names.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

/**
 * sectionIdentifier holds the group segment. A null enabledSteps writes no parameter, while an
 * empty set writes an empty string, so the two cases produce different links.
 */
class QualificationsAction(val sectionIdentifier: String, val showInProfile: Boolean, val enabledSteps: Set<String>? = null, val hideCompletedSteps: Boolean = false, override val uuid: UUID = UUID()): Linkable {

    override val url: AppLink get() = descriptor.createUrl(this)

    companion object : LinkMatcher<Linkable> {
        // The companion is the matcher that link registrations name.
        override fun match(url: AppLink): Linkable? = descriptor.match(url)
        override fun matches(url: AppLink): Boolean = descriptor.matches(url)


        private val descriptor: QualificationsDescriptor = QualificationsDescriptor()

        private class QualificationsDescriptor(
            linkClass: KClass<*> = QualificationsAction::class,
            pathPattern:      String = "/qualifications/#{group}",
            queryParameters: Set<QueryParam>? = setOf(
                QueryParam("showInProfile", required = false),
                QueryParam("enabledSteps", required = false),
                QueryParam("hideCompletedSteps", required = false)
            ),
            flags:           Int = 30
        ): AppLinkMatcher<Linkable>(linkClass, pathPattern = pathPattern, queryParameters = queryParameters.orEmpty()) {

            override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): Linkable? {
                // No action without a group
                val group = parameterMap["group"]?.first() ?: return null
                // Unlike the other switch, showInProfile falls back to true when it is absent; the
                // constructor itself gives it no default.
                val showInProfile = parameterMap.getBoolean("showInProfile") ?: true
                // toSet drops repeated entries and keeps them in first-seen order.
                val enabledSteps = parameterMap.getStringArray("enabledSteps")?.toSet()
                val hideCompletedSteps = parameterMap.getBoolean("hideCompletedSteps") ?: false

                return QualificationsAction(group, showInProfile, enabledSteps, hideCompletedSteps, uuid)
            }

            override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: Linkable) {
                action as QualificationsAction
                parameterMap.addParameter("group", action.sectionIdentifier)
                // Steps are joined with commas, so the set {a, b} becomes "a,b".
                action.enabledSteps?.let { parameterMap.addParameter("enabledSteps", it.joinToString(",")) }
                parameterMap.addParameter("showInProfile", action.showInProfile.toString())
                // Both booleans are written every time, including false values.
                parameterMap.addParameter("hideCompletedSteps", action.hideCompletedSteps.toString())
            }
        }
    }
}
