/*
 * Dispatches on inlineStates to one of seven two-argument handlers, casting p1, p2 and
 * argumentValues to the types that branch expects, so a mismatched pairing throws
 * ClassCastException. Branch 0 records a poll option choice, submits the loaded wizard once the
 * step is complete and rebinds that page. Branches 1 and 2 react to phone-verification results in
 * the settings and shop screens. Branch 3 builds the features configuration, 4 starts a score
 * refresh and 5 refreshes configuration. Any other value validates a step input's new value. Every
 * branch except 3 returns Unit.
 */
package app.handlers

import androidx.lifecycle.LifecycleOwner
import app.core2.ActiveCancellable
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.submitCurrent
import app.measurement.viewmodel.MarkerState
import app.resource.Resource
import app.resource.currentValue
import app.resource.reloadDefault
import app.shop.ShopNavigationFragment
import app.shop.VerificationAction
import background.ConfigBlock
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import com.taldatix.measurementkit.model.user.ConfirmationStatus
import com.taldatix.measurementkit.model.user.QualificationAnswer
import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import gamification.ScoreSyncManager
import gamification.UpdateLocalScoresAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public class SwitchFunction(public val inlineStates: Int, public val argumentValues: Any?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (inlineStates) {
            0 -> {
                val modelIdentifier = p1 as String
                val optionIdentifier = p2 as String
                val adapter = argumentValues as PollAdapter
                val wizard = adapter.wizard

                // The step is matched by the first argument; if the wizard or the step is missing,
                // nothing happens at all.
                val pollStep = wizard?.steps?.find { it.identifier == modelIdentifier }
                if (pollStep != null) {
                    val selectionInput =
                        pollStep.input as StepInput.SelectionState<QualificationAnswer>

                    val option = selectionInput.options.find { it.identifier == optionIdentifier }
                    selectionInput.update(option)

                    val listener = adapter.listener
                    // complete() runs, and the loaded wizard is submitted, only once the input
                    // reports itself complete; submitCurrent is skipped when the polls resource
                    // holds no data.
                    if (pollStep.input.isComplete()) {
                        pollStep.input.complete()

                        // Submit the wizard that is currently loaded.
                        val pollResource = listener.pollsFragment.pollsViewModel.polls
                            .currentValue()
                        (pollResource?.data as MarkerState<*>?)?.submitCurrent()
                    }

                    val items = adapter.items
                    // The page is found by a pollId equal to the step identifier; for example, a
                    // match at index 3 is replaced there and then reported with
                    // notifyItemChanged(3, Unit).
                    val index = items.indexOfFirst {
                        it is PollItem.PollPage && it.pollId == pollStep.identifier
                    }

                    val category = adapter.category
                    // With no matching page (index -1) or no category, the item list is left
                    // unchanged.
                    if (index >= 0 && category != null) {
                        items[index] = adapter.createPollPage(pollStep, category, true)
                        adapter.notifyItemChanged(index, Unit)
                    }
                }
            }

            1 -> {
                val lifecycleOwner = p1 as LifecycleOwner
                val resource = p2 as Resource<*>
                argumentValues as SettingsAccountFragment
                // Only Success and Failure act here; every other resource state is ignored.
                when (resource) {
                    is Resource.Success<*> -> {
                        argumentValues.messagePresenter.onMessage(
                            argumentValues.stringRepository.format(StringKey.PHONE_NUMBER_VERIFIED_MESSAGE),
                            argumentValues.requireActivity()
                        )
                    }

                    is Resource.Failure<*> -> {
                            argumentValues.errorHandler.onError(resource.error, argumentValues.requireActivity())
                    }

                    else -> Unit
                }
            }

            2 -> {
                val lifecycleOwner = p1 as LifecycleOwner
                val response = p2 as Resource<*>
                argumentValues as ShopNavigationFragment
                when (response) {
                    is Resource.Success<*> -> {
                        // Success data must be a ConfirmPhoneNumberResponse or the cast throws;
                        // the status chooses between navigation and reloading the purchase state.
                        when (val status = (response.data as ConfirmPhoneNumberResponse).status) {
                            is ConfirmationStatus.Required -> {
                                // Navigate to verification fragment.
                                argumentValues.navigate(
                                    argumentValues.navController(),
                                    VerificationAction(status.value)
                                )
                            }

                            ConfirmationStatus.NotRequired -> {
                                // No verification is required; reload the user.
                                argumentValues.shopViewModel.purchaseShopItemState.reloadDefault()
                            }
                        }
                    }

                    is Resource.Failure<*> -> {

                            // The error handler is read through value, and the error is reported
                            // against the fragment's activity property, whereas branch 1 uses
                            // requireActivity.
                            argumentValues.errorHandler3.value.onError(
                                response.error,
                                argumentValues.activity
                            )
                    }

                    is Resource.Cancelled<*>, is Resource.Initial<*>, is Resource.Loading<*> -> Unit
                }
            }

            // The casts on p1 and p2 run inside also, after createFeaturesConfiguration has
            // already run. A wrong argument type therefore still throws, but only afterwards. This
            // is the only branch that returns something other than Unit.
            3 -> return (argumentValues as MeasurementApplication)
                .createFeaturesConfiguration().also { p1 as Scope; p2 as ParametersHolder }
            4 -> {
                // The first argument is cast only to check its type and is not used.
                val unused = p1 as ActiveCancellable
                val bldr = p2 as ConfigBlock
                argumentValues as ScoreSyncManager

                // Only start a refresh when none is active.
                if (argumentValues.refreshJob?.isActive != true) {
                    // The new job is stored in refreshJob so that the next call can see whether it
                    // is still active. It runs UpdateLocalScoresAction on this same manager, is
                    // named after the class, and uses label false and daemon true.
                    argumentValues.refreshJob = argumentValues.context
                        .launchJob(
                            "${ScoreSyncManager::class}.updateLocalScores()",
                            label = false,
                            daemon = true,
                            block = UpdateLocalScoresAction(argumentValues),
                        )
                }
            }

            5 -> {
                // Both configurations are only type-checked, and the refresh does not use them.
                p1 as Configuration
                p2 as Configuration

                (argumentValues as ConfigurationHolder).refreshConfiguration()
            }

            else -> {
                // A null new value skips validation entirely, leaving both value and
                // validationError untouched.
                if (p2 != null) {
                    val transformed = p2
                    argumentValues as StepInput<Any?>
                    val validator = argumentValues.validator
                    // Without a validator, nothing is written.
                    if (validator != null) {
                        try {
                            val result = validator.validate(transformed)
                            // Only a result that differs from the input is written back; for
                            // example, a validator that turns " 5 " into "5" stores "5", while an
                            // unchanged result writes nothing.
                            if (result != transformed) {
                                argumentValues.value.value = result
                            }

                            // A successful validation clears any earlier error.
                            argumentValues.validationError = null
                        } catch (e: InputValidationException) {
                            // Only InputValidationException is kept as the error, and value keeps
                            // its previous content; any other exception propagates to the caller.
                            argumentValues.validationError = e
                        }
                    }
                }
            }
        }
        return Unit
    }
}
