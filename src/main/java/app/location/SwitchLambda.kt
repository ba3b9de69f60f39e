/*
 * A single Function1 that picks one of twelve behaviours by id. capture holds the object that
 * branch works on, and p1 is the call argument. Each branch casts capture, and usually p1, to its
 * own type, so an id paired with the wrong capture throws ClassCastException. Branches 0 and 1 and
 * the final else return a computed value; all others act for their side effects and return Unit.
 * Any id outside 0 to 10 falls through to the descriptor-formatting branch.
 */
package app.location

import android.content.Context

import androidx.lifecycle.Lifecycle

import app.feedback.FeedbackSurvey
import app.geo.GeoTriggeringResult
import app.notification.db.MoshiProvider
import app.lifecycle.LifecycleLaunch
import app.logging.AppLog
import app.messages.ResultMessage
import app.prompt.NavDefaults
import app.navigation.AnimBuilder
import app.navigation.NavOptions
import app.navigator.FeedbackNavigator
import app.review.ReviewRequestBlock
import app.serialization.GeneratedDescriptor
import app.state.CommitState
import app.state.LegalLink
import app.state.LoadedState
import app.state.StateValues
import app.state.commit
import app.survey.NativeSurveyState
import app.survey.QualificationComparator
import app.survey.SurveyViewModel
import app.triggering.TriggerResultHandler
import app.triggers.TriggerMessage
import app.ui.QualificationFormatter
import app.web.UrlRequest

import au.com.melmeren.application.model.point.RulesResponse

import com.taldatix.measurementapp.dashboard.DashboardAction
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.feedback.navigator
import com.taldatix.measurementapp.feedback.viewModel
import com.taldatix.measurementapp.profile.rewardsViewModel
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.main.MainCoordinator
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.model.user.Qualification

import java.io.Closeable

import org.lanvibex.model.core.LiteralKey

class SwitchLambda(
    val id: Int,
    val capture: Any?
) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (id) {
            // Parses the JSON string with a Moshi adapter into RulesResponse. On a parse failure
            // it logs through capture, which must then be a Context, and returns null. A JSON null
            // literal also yields null.
            0 -> {
                val json = p1 as String
                val adapter = MoshiProvider.moshi.adapter(RulesResponse::class.java)
                var rules: RulesResponse? = null
                try {
                    rules = adapter.fromJson(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val message = "Error parsing rules response JSON: " + e.message
                    SdkLogger.writeLog(capture as Context, message, true)
                }
                return rules
            }

            // Builds the native survey screen state. The title comes from the current survey task,
            // or "" when there is none. Qualifications are sorted by QualificationComparator
            // before formatting, and map keeps that order.
            1 -> {
                val survey = p1 as NativeSurvey
                val viewModel = capture as SurveyViewModel
                val task: SurveyOpportunityTask? = StateValues.current(viewModel.surveyTask)
                val title = task?.survey?.title ?: ""
                val commitState: CommitState<FinishNativeSurveyRequest, SurveyStatusResponse> =
                    viewModel.commitState
                val countryLocalizer = viewModel.countryLocalizer
                val stringRepository = viewModel.stringRepository
                val sorted = survey.qualifications.sortedWith(QualificationComparator())
                val code = survey.identifier.code
                val items = sorted.map { qualification: Qualification ->
                    QualificationFormatter.format(qualification, countryLocalizer, stringRepository)
                }
                return NativeSurveyState(code, title, commitState, items)
            }

            2 -> {
                val fragment = capture as ProfileHomeFragment
                fragment.profileViewModel.refresh()
                fragment.rewardsViewModel.refresh()
                return Unit
            }

            3 -> {
                val granted = p1 as Boolean
                (capture as UsageConsentFragment).consentViewModel
                    .setConsent(TermsCategory.AnalyticsStorage, granted)
                return Unit
            }

            // Closes the captured resource; a null capture does nothing.
            4 -> {
                (capture as Closeable?)?.close()
                return Unit
            }

            // Logs an info message for Success and a warning carrying the result otherwise, then
            // passes the result to the handler in both cases, after logging.
            5 -> {
                val result = p1 as GeoTriggeringResult
                if (result is GeoTriggeringResult.Success) {
                    AppLog.shared.info(TriggerMessage(3))
                } else {
                    AppLog.shared.warn(ResultMessage(1, result))
                }
                (capture as TriggerResultHandler).invoke(result)
                return Unit
            }

            // Each of the four animations takes the configured value unless it equals the
            // empty-options value, in which case the default is used. For example, an enterAnim
            // equal to emptyOptions.enterAnim becomes defaultOptions.enterAnim, and any other
            // value passes through unchanged.
            6 -> {
                val anim = p1 as AnimBuilder
                val options = capture as NavOptions
                val enterAnim = options.enterAnim
                val emptyOptions = NavDefaults.emptyOptions
                anim.enter = if (enterAnim == emptyOptions.enterAnim) NavDefaults.defaultOptions.enterAnim else enterAnim
                val exitAnim = options.exitAnim
                anim.exit = if (exitAnim == emptyOptions.exitAnim) NavDefaults.defaultOptions.exitAnim else exitAnim
                val popEnterAnim = options.popEnterAnim
                anim.popEnter =
                    if (popEnterAnim == emptyOptions.popEnterAnim) NavDefaults.defaultOptions.popEnterAnim else popEnterAnim
                val popExitAnim = options.popExitAnim
                anim.popExit =
                    if (popExitAnim == emptyOptions.popExitAnim) NavDefaults.defaultOptions.popExitAnim else popExitAnim
                return Unit
            }

            7 -> {
                (capture as DashboardAction).onClick.invoke()
                return Unit
            }

            // Feedback is committed only when both a survey code and a rating exist; if either is
            // missing, the view model is cleared and the feedback screen is closed. Selected
            // reasons default to an empty set, and the category code may be null.
            8 -> {
                val fragment = capture as SurveyFeedbackFragment
                val viewModel = fragment.viewModel
                val loaded = StateValues.current(viewModel.surveyState) as LoadedState<*>?
                val code = ((loaded?.data as FeedbackSurvey?)?.identifier as LiteralKey?)?.code
                if (code != null) {
                    val selected = StateValues.current(viewModel.selectedReasons) ?: emptySet()
                    val rating = StateValues.current(viewModel.rating)
                    if (rating != null) {
                        val category = StateValues.current(viewModel.category) as SurveyCategory?
                        val categoryCode = category?.identifier?.code
                        val feedback = SurveyFeedback(code, rating, categoryCode, selected)
                        viewModel.submitState.commit(feedback)
                    } else {
                        fragment.viewModel.clear()
                        (fragment.navigator as FeedbackNavigator).closeFeedback(fragment)
                    }
                } else {
                    fragment.viewModel.clear()
                    (fragment.navigator as FeedbackNavigator).closeFeedback(fragment)
                }
                return Unit
            }

            // The request URL is compared first with the Terms link and then with the Privacy
            // link; any other URL is ignored.
            9 -> {
                val request = p1 as UrlRequest
                val url = request.url
                val isTerms = url == LegalLink.Terms.url()
                val fragment = capture as LoginHomeFragment
                if (isTerms) {
                    fragment.delegate.onLoginHomeTermsSelected(fragment)
                } else if (url == LegalLink.Privacy.url()) {
                    fragment.delegate.onLoginHomePrivacySelected(fragment)
                }
                return Unit
            }

            // Records that a positive review was given, then runs the review request block once
            // the lifecycle owner is at least RESUMED.
            10 -> {
                val coordinator = capture as MainCoordinator
                coordinator.settings.setPositiveAppReviewGiven(true)
                LifecycleLaunch.launchWhenAtLeast(
                    coordinator.lifecycleOwner,
                    Lifecycle.State.RESUMED,
                    block = ReviewRequestBlock(coordinator, null)
                )
                return Unit
            }


            else -> {
                // p1 is an element index. The result is "name: serialName" for that element, and
                // an index outside the descriptor's range throws.
                val index = p1 as Int
                val descriptor = capture as GeneratedDescriptor
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
        }
    }
}
