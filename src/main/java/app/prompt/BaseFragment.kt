/*
 * Runs the screen where the user types a verification code sent by email or phone; subclasses
 * supply the identifier, view model, verification type and an optional auto-fill value.
 * onViewCreated styles the view and wires the code view's listener to the view model. A complete
 * code runs verificationState with the current message, and a resend runs resendState and moves
 * lastUpdate forward. Observers on these three values drive the resend countdown, the progress
 * indicator, a "code sent" notice and VerificationStateObserver, which turns results into keyboard
 * handling, inline errors or delegate calls. onResume must set updateMessage from the delegate
 * first, since code entry and resend both skip a null message.
 */
package app.prompt

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks.FragmentEventHandler
import androidx.lifecycle.lifecycleScope
import app.api2.Localizer
import app.binding.viewBinding
import app.login.viewmodel.VerificationCodeViewModel
import app.measurement.tasks.StringKey
import app.resource.LiveResource
import app.resource.Resource
import app.resource.currentValue
import app.resource.observeWith
import app.ui.binding.CodeVerificationBinding
import app.ui2.DelayConstants
import app.ui2.hideKeyboard
import app.ui2.showKeyboard
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.view.CodeVerificationView
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.ErrorHandler
import dialog.MessageListener
import dialog.LifecycleBinder
import dialog.StyleSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * Base fragment containing the logic for the verification step.
 */
abstract class BaseFragment : app.prompt.DelegateFragment<VerificationCodeCallbacks>(VerificationCodeCallbacks::class, R.layout.code_verification_fragment) {
    val binding: CodeVerificationBinding by viewBinding(CodeVerificationBinding::bind)

    /**
     * Drives the resend countdown while a resend deadline lies ahead; null when no countdown runs.
     */
    var countdownTimer: app.core2.Timer? = null

    /**
     * Set once the code field has been filled from phoneNumber, so later resumes never overwrite
     * what the user typed.
     */
    private var autoFillApplied = false

    /**
     * Resource controlling the progress indicator.
     */
    private val verificationController by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved with this fragment as its parameter; one controller is bound below to both the
        // code check and the resend.
        get<LifecycleBinder>(CommonDependency.LOADING_DIALOG) {
            parametersOf(this@BaseFragment)
        }
    }

    private val styleSheet by lazy(LazyThreadSafetyMode.NONE) {
        get<StyleSheet>(CommonDependency.STYLESHEET)
    }

    private val errorHandler by lazy(LazyThreadSafetyMode.NONE) {
        get<ErrorHandler>(CommonDependency.ERROR_HANDLER)
    }

    private val messagePresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<MessageListener>(CommonDependency.MESSAGE_PRESENTER)
    }

    private val stringRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<Localizer>(CommonDependency.STRING_REPOSITORY)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val identifier = identifier

        requireNotNull(binding).run {
            val background = styleSheet.color(CommonColorKey.Background)

            rootView.setBackgroundColor(background)
            
            messageText.setFormattedText(getVerificationTitle(verificationType))

            val body = getVerificationBody(verificationType)

            codeView.run {
                setBodyKey(body)
                setIdentifier(identifier)
                setAutofillEnabled(true)
                // The check-mail button appears only for email verification.
                setShowEmailButton(verificationType == VerificationType.EMAIL)
                setListener(object : CodeVerificationView.Listener {
                    override fun onCodeComplete(code: String) {
                        val messageSink = messageSink
                        // A code is submitted only while onResume has set a message, and it is
                        // sent as the pair of that message and the typed code.
                        messageSink.updateMessage?.let {
                            messageSink.verificationState.execute(Pair(it, code))
                        }
                    }

                    override fun onCheckMailRequested() {
                        delegate.openEmailApp(this@BaseFragment)
                    }

                    override fun onResendRequested() {
                        val messageSink = messageSink
                        val message = messageSink.updateMessage
                        if (message != null) {
                            val lastUpdate = messageSink.lastUpdate
                            val lastSentMoment = lastUpdate.currentValue
                            // Resending needs a known deadline that has already passed. With a
                            // deadline 10 s ahead nothing happens, and a null lastUpdate also
                            // blocks resending.
                            if (lastSentMoment != null && lastSentMoment <= Timestamp()) {
                                messageSink.verificationState.reset()
                                messageSink.resendState.execute(message)

                                // Start the timer again.
                                val value = Timestamp() + VerificationCodeViewModel.resendDelay
                                // Writing the new deadline notifies the lastUpdate observer below,
                                // which restarts the countdown. It also keeps the check above
                                // false until resendDelay has elapsed.
                                lastUpdate.value = value
                            }
                        }
                    }
                })
            }

            verificationController.bind(messageSink.verificationState)
            verificationController.bind(messageSink.resendState)

            messageSink.lastUpdate.observeWith(viewLifecycleOwner) { _, lastUpdateMoment ->
                // Show when a new code can be requested.
                binding.codeView.setResendAvailableAt(lastUpdateMoment)
            }

            // The observer gets the LiveData itself as well as the state, so it can reset the
            // resource after a retryable error.
            VerificationStateObserver(this, this@BaseFragment).let { observer -> messageSink.verificationState.observeWith(viewLifecycleOwner) { liveData, state -> observer(liveData as MutableLiveData<*>, state) } }
            messageSink.resendState.observeWith(viewLifecycleOwner) { _, state ->
                // When the resend request is successful, notify that the code was sent.
                if (state is Resource.Success<*>) {
                    // Shown only on a successful resend, and worded with the identifier the code
                    // went to.
                    messagePresenter.onMessage(stringRepository.format(StringKey.VERIFICATION_CODE_SENT, this@BaseFragment.identifier), requireActivity())
                }
            }

            // Reset the input when the user navigates back.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                // Back press clears the hidden code field and hands control back to the delegate.
                resetInput()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The message is fetched again on every resume. If the delegate returns null, completing a
        // code and resending both do nothing.
        val message = delegate.getMessage(this)
        messageSink.updateMessage = message

        binding.run {
            val code = codeView.code
            // Fills from phoneNumber only if the field is empty, a value exists and this fragment
            // instance has not filled it before.
            if (code.isNullOrEmpty() && phoneNumber != null && !autoFillApplied) {
                codeView.code = phoneNumber
                autoFillApplied = true
            }
        }
    }

    /**
     * Shows the keyboard for the code field after a short delay.
     */
    override fun onStart() {
        super.onStart()

        // Uses the view lifecycle's scope, so the delayed keyboard call is cancelled along with
        // the view; with no view owner nothing is launched.
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch(Dispatchers.Main) {
            delay(DelayConstants.DELAY_MILLIS)

            // Re-checked after the delay so the keyboard is not requested once the scope has been
            // cancelled.
            if (isActive) {
                val codeView = binding.codeView
                showKeyboard(codeView.binding.hiddenVerificationCodeField, codeView.context)
            }
        }
    }

    /**
     *  Gets the identifier text used to remind the user what identifier was used.
     */
    abstract val identifier: String

    /**
     * Gets the message sink for the message request subject.
     */
    abstract val messageSink: VerificationCodeViewModel<LanviBexMessage<*>>

    /**
     * Gets the type of verification being used.
     */
    abstract val verificationType: VerificationType

    /**
     * Optional value for auto-filling the code.
     */
    abstract val phoneNumber: String?

    /**
     * Get the title for the verification.
     */
    open fun getVerificationTitle(verificationType: VerificationType): StringKey {
        // Exhaustive over the two verification types, so a new type needs a branch here.
        return when (verificationType) {
            VerificationType.EMAIL -> StringKey.CONFIRM_EMAIL_ADDRESS_TITLE
            VerificationType.PHONE_NUMBER -> StringKey.CONFIRM_PHONE_NUMBER_TITLE
        }
    }

    /**
     * Get the body for the verification.
     */
    open fun getVerificationBody(verificationType: VerificationType): StringKey {
        return StringKey.VERIFICATION_BODY
    }

    /**
     * Called on back press, when no attempts remain and on a non-retryable error. It clears the
     * hidden code field and tells the delegate the flow ended.
     */
    fun resetInput() {
        binding.codeView.binding.hiddenVerificationCodeField.setText("")

        delegate.onVerificationCompleted(this)
    }

    /**
     * Counts down on the resend button to [moment], from when a new code can be requested; null
     * shows no countdown.
     */
    private fun CodeVerificationView.setResendAvailableAt(moment: Timestamp?) {
        FragmentEventHandler(2, this@BaseFragment).invoke(this, moment)
    }

    /**
     * Handles the verification state callback and displaying errors.
     */
    internal class VerificationStateObserver(
        private val binding: CodeVerificationBinding,
        private val fragment: BaseFragment
    ) : Function2<MutableLiveData<*>, Resource<*>, Unit> {
        /**
         * Any non-failure state clears the inline error. Success hides the keyboard and ends the
         * login, and failures split by error kind below.
         */
        override fun invoke(p1: MutableLiveData<*>, p2: Resource<*>) {
            // Null when the LiveData is not a LiveResource; a retryable error is then shown
            // without a reset.
            val lifecycle = p1 as? LiveResource<*, *>
            val state = p2

            val isFailure = state is Resource.Failure<*>
            binding.codeView.run {
                if (!isFailure) {
                    // Clear the error message unless the state is a failure.
                    setErrorMessage(null)
                }
            }

            val isSuccess = state is Resource.Success<*>
            if (isSuccess) {
                // Hide the keyboard and let the delegate continue the login.
                val binding = fragment.binding
                val input = binding.codeView.binding.hiddenVerificationCodeField
                hideKeyboard(input, binding.codeView.context)

                fragment.delegate.onLoginFinished(fragment)
            } else if (isFailure) {
                val failedState = (state as Resource.Failure<*>).error

                // Only a RestException carries an error code. Any other throwable leaves code null
                // and falls to the retryable branch, because the isRetryable check then compares
                // null with false.
                val code = (failedState as? RestException)?.error
                if (code is MeasurementKitError.InvalidAuthorizationCode) {
                    // With attemptsLeft 2 the field is cleared and the message is shown inline.
                    // With 0 the error goes to the handler and the flow resets.
                    if (code.attemptsLeft <= 0) {
                        fragment.errorHandler.onError(failedState, fragment.requireActivity())

                        fragment.resetInput()
                    } else {
                        binding.codeView.run {
                            binding.hiddenVerificationCodeField.setText("")

                            setErrorMessage((failedState as? RestException)?.message)

                            // Reopens the keyboard after the same delay as onStart, so the user
                            // can retype at once.
                            fragment.viewLifecycleOwnerOrNull()?.lifecycleScope?.launch(Dispatchers.Main) {
                                delay(DelayConstants.DELAY_MILLIS)

                                if (isActive) {
                                    val binding = fragment.binding

                                    val input = binding.codeView.binding.hiddenVerificationCodeField
                                    showKeyboard(input, binding.codeView.context)
                                }
                            }
                        }
                    }
                } else if ((failedState as? RestException)?.isRetryable != false) {
                    fragment.errorHandler.onError(failedState, fragment.requireActivity())

                    lifecycle?.reset()
                } else {
                    // A non-retryable error is shown and the flow is left through resetInput.
                    fragment.errorHandler.onError(failedState, fragment.requireActivity())

                    fragment.resetInput()
                }
            }
        }
    }
}

/** Loads the resource with [argument]. */
private fun <A> LiveResource<A, *>.execute(argument: A) = setArgument(argument)

/** The value set last, if any. */
private val <T> LiveData<T>.currentValue: T? get() = value

/** Whether trying again may succeed. */
private val RestException.isRetryable: Boolean get() = isRetryable()

private fun CodeVerificationView.setBodyKey(key: StringKey) {
    bodyKey = key
}

private fun CodeVerificationView.setIdentifier(value: String) {
    identifier = value
}

private fun CodeVerificationView.setAutofillEnabled(enabled: Boolean) {
    autofillEnabled = enabled
}

private fun CodeVerificationView.setShowEmailButton(show: Boolean) {
    showEmailButton = show
}

private fun CodeVerificationView.setListener(value: CodeVerificationView.Listener?) {
    listener = value
}

/** Calls [block] with this and every value it takes while [owner] is at least started. */
private fun <T> LiveData<T>.observeWith(owner: androidx.lifecycle.LifecycleOwner, block: (LiveData<T>, T) -> Unit) {
    // Passes the LiveData itself with each value, which VerificationStateObserver needs in order
    // to reset the resource.
    observe(owner) { value -> block(this, value) }
}
