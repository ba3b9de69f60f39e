/*
 * Describes a finished survey as a link action and parses it back from links on the
 * /survey/complete path, with every field carried as a query parameter. The nested matcher maps
 * query values to fields in createAction and fields back to values in fillParameters. The
 * companion object exposes that single matcher as the type's LinkMatcher.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import com.taldatix.measurementkit.model.gamification.SurveyError
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import org.lanvibex.common.UUID
import kotlin.reflect.KClass

/**
 * The private constructor leaves createAction as the only place shown that builds instances.
 */
class SurveyCompletion private constructor(val identifier: String,
                                           val status: SurveyStatus,
                                           val feedbackRequired: Boolean,
                                           val categoryFinalized: Boolean,
                                           val error: SurveyError?,
                                           override val uuid: UUID): Linkable {

  class CompleteAction(kClass: KClass<SurveyCompletion>,
                       pathPattern: String,
                       queryParameters: Set<QueryParam>): AppLinkMatcher<SurveyCompletion>(applicationLinkClass = kClass, pathPattern = pathPattern, queryParameters = queryParameters) {

    override fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): SurveyCompletion {
      // A blank status counts as missing and fails checkRequired below, while an unrecognised name
      // becomes SurveyStatus.Invalid instead of failing.
      val status = parameterMap["status"]?.first()?.let { statusString ->
        when {
          statusString.isBlank() -> null
          else -> SurveyStatus.values().firstOrNull { it.name == statusString } ?: SurveyStatus.Invalid
        }
      }

      // error is optional: a blank value gives null and an unknown name becomes
      // SurveyError.Unknown.
      val error = parameterMap["error"]?.first()?.let { errorString ->
        when {
          errorString.isBlank() -> null
          else -> SurveyError.values().firstOrNull { it.name == errorString } ?: SurveyError.Unknown
        }
      }

      // A missing identifier, status or boolean throws here, which AppLinkMatcher.match turns into
      // a null result.
      return SurveyCompletion(checkRequired(parameterMap.getString("identifier")),
              checkRequired(status),
              checkRequired(parameterMap.getBoolean("feedbackRequired")),
              checkRequired(parameterMap.getBoolean("categoryFinalized")),
              error,
              uuid)
    }

    /**
     * createAction looks enums up by name, so the status and error strings written here round-trip
     * only while toString returns the enum name.
     */
    override fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: SurveyCompletion) {
      parameterMap["status"] = listOf(action.status.toString())
      action.error?.let { parameterMap["error"] = listOf(it.toString()) }
      parameterMap["feedbackRequired"] = listOf(action.feedbackRequired.toString())
      parameterMap["categoryFinalized"] = listOf(action.categoryFinalized.toString())
      parameterMap["identifier"] = listOf(action.identifier)
    }
  }

  /**
   * Each read builds a new link through COMPLETE, using the matcher's default scheme, host and
   * prefix.
   */
  override val url: AppLink
    get() = COMPLETE.createUrl(link = this)

  companion object : LinkMatcher<SurveyCompletion> {
    // The companion is the matcher that link registrations name.
    override fun match(url: AppLink): SurveyCompletion? = COMPLETE.match(url)
    override fun matches(url: AppLink): Boolean = COMPLETE.matches(url)

    val COMPLETE = CompleteAction(SurveyCompletion::class, pathPattern = "/survey/complete",
            queryParameters = setOf(QueryParam("status", true),
                    QueryParam("error", false),
                    QueryParam("feedbackRequired", true),
                    QueryParam("categoryFinalized", true),
                    QueryParam("identifier", true)))
  }

}
