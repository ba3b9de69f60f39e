/*
 * Bundles several unrelated zero-argument actions into one Function0. The constructor fixes a case
 * number and a single untyped target, and invoke casts that target to the type the chosen case
 * expects. Depending on the case, it returns a view, a log message, a built object or Unit. The
 * cast happens only when invoke runs, so pairing a case with the wrong target type throws
 * ClassCastException at call time, not at construction. Any case number outside 0 to 10, negative
 * ones included, falls through to the link-logging branch.
 */
package app.action

import app.actions.Linkable
import app.configuration.PersistentStorageMessage
import app.geofence.TrackingController
import app.lambdas.HeaderFilter
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.WizardStepsResource
import app.survey.NativeSurveyViewModel
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.dashboard.survey.SurveyWizardFragment
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import org.lanvibex.common.UUID

/**
 * Runs the no-argument action selected by [caseIndex] on [target].
 */
class DispatchFunction0(
    val caseIndex: Int,

    val target: Any,

    ) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // The binding is read when invoke runs, not when the function is created, so the
                // returned container belongs to whatever binding the fragment holds at that
                // moment.
                return (target as ZenreRixWinnersFragment).binding.placeholderContainer
            }

            1 -> {
                return "Removing invalid message: ${target as UUID}"
            }

            2 -> {
                return "Could not start BlueDot GeoTriggering service: ${target as Throwable}"
            }

            3 -> {
                // Copies the filtered original headers and sets Content-Encoding to the encoder's name.
                val builder = b8.n_2(0)
                val content = target as c8.e_2
                d8.E_2.b(builder, content.a.c(), HeaderFilter(2))
                builder.c("Content-Encoding", content.b.name)
                return builder.m()
            }

            // Unlike the other message cases, the target is not cast here, so any object is
            // accepted and its toString form goes into the text.
            4 -> {
                return "Local increments set to: ${target}"
            }

            5 -> {
                // The sync provider's defaultConfig is only read for the message; no state is
                // changed.
                val provider = (target as TrackingController).mobileSyncProvider
                return "Not increasing measurement XP because sync provider state is: ${provider.defaultConfig}"
            }

            6 -> {
                return (target as DashboardFragment).binding2.emptyViewContainer
            }

            7 -> {
                val fragment = target as SurveyWizardFragment
                // surveyViewModel.value must be a NativeSurveyViewModel; any other model type
                // makes this cast throw.
                val model = fragment.surveyViewModel.value as NativeSurveyViewModel
                val finishCommand = model.finishCommand
                val enterWithTask = model.enterWithTask
                val caller = fragment.navArgs.value.getSectionIdentifier()
                // The local function is passed as a reference, so onSectionCompleted runs only
                // when the steps resource calls it later, not while the resource is being built.
                fun invoke() = fragment.onSectionCompleted()

                return WizardStepsResource(enterWithTask, finishCommand, caller, ::invoke)
            }

            8 -> {
                // Returns whatever sendBlocking yields for a freshly created
                // PersistentStorageMessage.
                return (target as ConfigurationHolder)
                    .measurementKit
                    .sendBlocking(PersistentStorageMessage())
            }

            9 -> {
                // toList gives a new List of the enabled countries from the navigation arguments.
                return (target as PhoneNumberLoginFragment).navArgs.value.enabledCountries.toList()
            }

            10 -> {
                val `object` = (target as MainCoordinatorImpl).profileCoordinator
                // openSurvey is passed as a bound reference, so runWithConfiguration decides
                // whether and when it runs; this case returns Unit either way.
                `object`.runWithConfiguration(`object`::openSurvey)
                return Unit
            }

            else -> {
                return "Found supported link: ${target as Linkable}"
            }
        }
    }
}
