/*
 * Supplies the purchase's code check to the code-entry logic in BaseFragment, which reads the
 * overridden properties: the identifier from the navigation arguments, the Koin view model as the
 * message sink, and a fixed phone verification type. The two nested classes are lambdas that build
 * the view model or its delegate from a qualifier and a fragment.
 */
package com.taldatix.measurementapp.shop

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.savedstate.SavedStateRegistryOwner
import app.login.viewmodel.VerificationCodeViewModel
import app.prompt.BaseFragment
import app.shop.PurchaseVerificationCodeArgs
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import org.lanvibex.foundation.LanviBexMessage
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The code check of a purchase: the code sent by text message to the phone number the purchase
 * is confirmed with.
 */
class PurchaseVerificationCodeFragment : BaseFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The arguments are read lazily, on first access, not when the fragment is created.
     */
    private val navArgs: PurchaseVerificationCodeArgs by navArgs()

    /**
     * Koin resolves the instance lazily, scoped to this fragment and picked by the qualifier.
     */
    private val confirmationViewModel by viewModel<app.login.viewmodel.PhoneNumberConfirmationCodeViewModel>(
        qualifier = CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL,
    )

    override val identifier: String
        get() = navArgs.identifier

    /**
     * Erasure means this cast is not checked at runtime; the type argument is taken on trust.
     */
    @Suppress("UNCHECKED_CAST")
    override val messageSink: VerificationCodeViewModel<LanviBexMessage<*>>
        get() = confirmationViewModel as VerificationCodeViewModel<LanviBexMessage<*>>

    /** A purchase is always confirmed by phone. */
    override val verificationType: VerificationType
        get() = VerificationType.PHONE_NUMBER

    /** A code handed in with the arguments fills the code boxes. */
    override val phoneNumber: String?
        get() = navArgs.code

    class PhoneNumberConfirmationViewModelFactory(
        val model: CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL,
        val fragment: Fragment,
    ) : () -> Any {
        override fun invoke(): Any {
            // This throws IllegalStateException when the fragment is not a
            // SavedStateRegistryOwner.
            val owner =
                fragment as? SavedStateRegistryOwner
                    ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
            return zb.b_2.a(Nb.a_2.a(), owner, model.type, model, null, null)
        }
    }

    class PhoneNumberConfirmationDelegateFactory(
        val model: CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL,
        val fragment: Fragment,
    ) : () -> Any {
        override fun invoke(): Any = zb.a_2.a(Nb.a_2.a(), fragment, model.type, model, null)
    }
}
