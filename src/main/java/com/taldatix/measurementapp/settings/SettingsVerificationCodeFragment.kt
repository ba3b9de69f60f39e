/*
 * Shows the verification-code screen reached from settings, taking its phone number, verification
 * type and identifier from navigation arguments and picking a view model by that type. Four small
 * function objects wrap view-model lookups for the e-mail and phone cases: the factories pass the
 * fragment as it is, while the resolvers first require it to be a SavedStateRegistryOwner.
 * messageSink calls only the resolvers, and only on first access, so the fragment's arguments must
 * be in place by then.
 */
package com.taldatix.measurementapp.settings

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.savedstate.SavedStateRegistryOwner
import app.prompt.BaseFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import app.login.viewmodel.VerificationCodeViewModel
import org.lanvibex.foundation.LanviBexMessage
import app.callbacks.VerificationCodeArgs

internal class SettingsVerificationCodeFragment : BaseFragment() {
    /**
     * Hands the fragment, the model's type and the model itself to the lookup, with no saved-state
     * owner cast.
     */
    class EmailViewModelFactory(
        private val model: CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL,
        private val fragment: Fragment
    ) : () -> Any {
        override fun invoke(): Any = zb.a_2.a(Nb.a_2.a(), fragment, model.type, model, null)
    }

    class EmailViewModelResolver(
        private val model: CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL,
        private val fragment: Fragment
    ) : () -> Any {
        /**
         * The cast cannot fail for an AndroidX Fragment, which implements SavedStateRegistryOwner,
         * so the exception marks a broken precondition rather than a normal path.
         */
        override fun invoke(): Any {
            return zb.b_2.a(
                Nb.a_2.a(),
                (fragment as? SavedStateRegistryOwner)
                    ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner"),
                model.type, model, null, null
            )
        }
    }

    class PhoneViewModelFactory(
        private val model: CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL,
        private val fragment: Fragment
    ) : () -> Any {
        override fun invoke(): Any = zb.a_2.a(Nb.a_2.a(), fragment, model.type, model, null)
    }

    class PhoneViewModelResolver(
        private val model: CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL,
        private val fragment: Fragment
    ) : () -> Any {
        override fun invoke(): Any {
            return zb.b_2.a(
                Nb.a_2.a(),
                (fragment as? SavedStateRegistryOwner)
                    ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner"),
                model.type, model, null, null
            )
        }
    }

    override val phoneNumber: String? get() = navArgs.code
    override val verificationType: VerificationType get() = navArgs.type
    /**
     * All three values go through navArgs, so reading any of them before the fragment has
     * arguments fails.
     */
    override val identifier: String get() = navArgs.identifier
    /**
     * The code check of the verification type: the e-mail or the phone number one. The lazy
     * delegate keeps one instance per fragment.
     */
    @Suppress("UNCHECKED_CAST")
    override val messageSink: VerificationCodeViewModel<LanviBexMessage<*>> by lazy {
        // The when is exhaustive over VerificationType, so a new type will not compile until it
        // gets a branch; the later cast checks only the raw VerificationCodeViewModel type, not
        // its type argument.
        when (verificationType) {
            VerificationType.EMAIL ->
                EmailViewModelResolver(CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL, this).invoke()
            VerificationType.PHONE_NUMBER ->
                PhoneViewModelResolver(CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL, this).invoke()
        } as VerificationCodeViewModel<LanviBexMessage<*>>
    }

    /**
     * The navArgs delegate builds VerificationCodeArgs from the fragment's arguments on first
     * read.
     */
    private val navArgs by navArgs<VerificationCodeArgs>()

    companion object {
        const val DEFAULT_ARG_INDEX = 0
    }
}
