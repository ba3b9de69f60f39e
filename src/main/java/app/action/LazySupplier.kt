/*
 * Supplies a value that is computed only when invoked, chosen by kind, and casts target to the
 * type that kind expects; a mismatched target throws ClassCastException on invoke. The kinds mix
 * side effects, log strings, dependency lookups and object construction. One kind builds a
 * process-wide shared client under a lock. Another fetches a storage object by sending a message.
 * A third resolves a verification view model through ViewModelLazy, with a factory picked by
 * reflection.
 */
package app.action

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.backend.ClientBackend
import app.client.SharedClient
import org.koin.core.parameter.parametersOf
import androidx.fragment.app.Fragment as DetailsFragment
import app.logging.AccountEvent
import com.taldatix.measurementapp.login.LoginVerificationCodeFragment.VerificationViewModelFallbackFactory
import app.attribution.TruIdPhoneAuthenticityCheckProvider as ServiceModule
import app.core2.Cancellable
import owners.ViewModelOwnerProducer as OwnerSupplier
import org.lanvibex.foundation.LanviBexMessageBus as MessageDispatcher
import gamification.ScoreSyncManager
import com.taldatix.measurementapp.login.LoginVerificationCodeFragment.VerificationViewModelFactory
import app.configuration.PersistentStorageMessage
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.login.LoginVerificationCodeFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.module.provider.PersistentStorage
import app.login.viewmodel.LoginVerificationCodeViewModel
import app.login.viewmodel.VerificationCodeViewModel
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.gamification.Task
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf
import android.content.Context
import org.koin.core.context.GlobalContext
import org.lanvibex.model.common.RewardMapper
import app.gamification.reward.toRewards

class LazySupplier(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = target as ZenreRixWinnersFragment
            fragment.delegate.onWinnersClosed(fragment)
            Unit
        }
        1 -> {
            "Battery level change occurred: ${target as AccountEvent}"
        }
        2 -> {
            val module = target as ServiceModule
            // The Context is read from the global Koin container, which must be started before
            // this kind is invoked.
            val applicationContext = GlobalContext.get().get<Context>().applicationContext
            // Shared instance is rebuilt whenever the application context changes
            synchronized(SharedClient) {
                var instance = SharedClient.instance
                // For example, after a different application context is installed, the stored
                // context no longer matches and a new backend and client are built; otherwise the
                // existing instance is kept and written back unchanged.
                if (instance == null || SharedClient.context != applicationContext) {
                    val backend = ClientBackend(applicationContext)
                    SharedClient.context = applicationContext
                    instance = SharedClient(backend)
                }
                SharedClient.instance = instance
            }
            SharedClient.get()
        }
        3 -> {
            // A task with no details, or details that map to null, yields a map built from an
            // empty list.
            RewardMapper.toMap((target as Task).details?.toRewards() ?: listOf())
        }
        4 -> {
            val fragment = target as DetailsFragment
            // Both accessors throw if the fragment is not attached or its view does not exist, so
            // this kind must run after the view is created.
            parametersOf(fragment.requireContext(), fragment.viewLifecycleOwner)
        }
        5 -> {
            "Updated local score increments: ${(target as ScoreSyncManager).localScoreIncrements}"
        }
        6 -> {
            "Emitting matching event: ${target as Cancellable}"
        }
        7 -> {
            (target as PhoneInputView).countryCode
        }
        8 -> {
            (target as MessageDispatcher).sendBlocking(PersistentStorageMessage()) as PersistentStorage
        }
        9 -> {
            val fragment = target as LoginVerificationCodeFragment
            when (fragment.verificationType) {
                VerificationType.EMAIL, VerificationType.PHONE_NUMBER -> {
                    val model = CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL
                    val ownerProducer = OwnerSupplier(3, fragment)
                    // A SavedStateHandle is only passed when a constructor of the view model takes one first
                    val usesSavedState = LoginVerificationCodeViewModel::class.constructors
                        .mapNotNull { it.parameters.firstOrNull() }
                        .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
                    // The reflection check looks only at each constructor's first parameter; a
                    // SavedStateHandle in any later position leads to the fallback factory.
                    val factoryProducer: () -> Any? = if (usesSavedState) {
                        VerificationViewModelFactory(model, fragment)
                    } else {
                        VerificationViewModelFallbackFactory(model, fragment)
                    }
                    // The store owner is resolved only on first access of the view model store or
                    // creation extras, and with NONE mode this lazy has no synchronization.
                    val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
                    // Reading value returns the view model already in the owner's store, or
                    // creates one with the chosen factory; extras fall back to
                    // CreationExtras.Empty when the owner offers no defaults.
                    ViewModelLazy(
                        LoginVerificationCodeViewModel::class,
                        { owner.value.viewModelStore },
                        { factoryProducer() as ViewModelProvider.Factory },
                        {
                            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                                ?: CreationExtras.Empty
                        }
                    ).value as VerificationCodeViewModel<LanviBexMessage<*>>
                }
            }
        }
        else -> {
            "Handling application url string: ${target as String}"
        }
    }
}
