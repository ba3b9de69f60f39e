package com.taldatix.measurementapp.shop

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import fragments.VerificationCodeFragment
import localization.TextKey
import messaging.MessageSource
import org.lanvibex.foundation.LanviBexMessage
import shopui.PurchaseVerificationCodeFragmentArgs
import verificationcode.ConfirmationMessagesProducer

class PurchaseVerificationCodeFragment : VerificationCodeFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val navArgs: PurchaseVerificationCodeFragmentArgs by navArgs()

    /**
     * Built on first access and then reused for the life of this fragment instance.
     */
    private val messages: MessageSource<LanviBexMessage<*>> by lazy(ConfirmationMessagesProducer(1, this))

    /**
     * The purchase flow always uses its own keys, whatever verification type is passed in.
     */
    override fun bodyTextKey(verificationType: VerificationType): TextKey = TextKey.VERIFICATION_PURCHASE_BODY

    override fun verificationTarget(): String? = navArgs.phoneNumber

    override fun identifier(): String = navArgs.identifier

    override fun verificationType(): VerificationType = VerificationType.PHONE_NUMBER

    override fun messageSource(): MessageSource<LanviBexMessage<*>> = messages

    override fun titleTextKey(verificationType: VerificationType): TextKey = TextKey.CONFIRM_PHONE_NUMBER_PURCHASE_TITLE

    class PhoneNumberConfirmationViewModelFactory(
        val model: CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL,
        val fragment: Fragment,
    ) : () -> Any {
        override fun invoke(): Any {
            // The state-aware path needs a saved-state owner; any other fragment type fails here
            // with IllegalStateException.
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
        /**
         * Variant without saved state: the fragment itself is handed over as the owner.
         */
        override fun invoke(): Any = zb.a_2.a(Nb.a_2.a(), fragment, model.type, model, null)
    }
}
