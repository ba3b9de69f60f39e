/*
 * Shows the login verification-code screen and wires its two view models through Koin. The
 * navigation view model lives in the host activity's ViewModelStore, so other screens of that
 * activity share it. The verification view model lives in this fragment's own store. For each one,
 * a factory producer is picked by checking the view model's constructors through reflection, and
 * ViewModelLazy builds the instance on first access. On resume the fragment writes a localized
 * prompt into the shared navigation view model and clears any earlier error, while the identifier,
 * phone number and verification type are read straight from the navigation arguments.
 */
@file:OptIn(KoinInternalApi::class)

package com.taldatix.measurementapp.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import androidx.savedstate.SavedStateRegistryOwner
import app.api2.Localizer
import app.login.viewmodel.LoginVerificationCodeViewModel
import app.login.viewmodel.VerificationCodeViewModel
import app.measurement.tasks.StringKey
import app.prompt.BaseFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import login.LoginVerificationCodeArgs
import login.LoginViewModel
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.context.GlobalContext
import org.lanvibex.foundation.LanviBexMessage
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

class LoginVerificationCodeFragment : BaseFragment() {
    val navArgs by navArgs<LoginVerificationCodeArgs>()

    private val strings by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    /**
     * Resolved on first access; requireActivity() runs inside ownerProducer, so reading this
     * before the fragment is attached throws IllegalStateException.
     */
    val navigationViewModel: LoginViewModel by run {
        val dependency = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL
        val ownerProducer: () -> ViewModelStoreOwner = { requireActivity() }
        // A constructor taking a SavedStateHandle first needs the state-aware factory
        val factoryProducer: () -> ViewModelProvider.Factory =
            if (LoginViewModel::class.constructors
                    .mapNotNull { it.parameters.firstOrNull() }
                    .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            ) {
                // Both branches build the same root-scope KoinViewModelFactory, so the constructor
                // check only decides which wrapper class produces it.
                NavigationViewModelFactory(dependency, this)::invoke
            } else {
                NavigationViewModelFallbackFactory(dependency, this)::invoke
            }
        // Memoizes the activity so the store lambda and the extras lambda below both resolve the
        // same owner, calling requireActivity() only once.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // Falls back to CreationExtras.Empty when the activity is not a
        // HasDefaultViewModelProviderFactory, so creation does not depend on the activity
        // supplying extras.
        ViewModelLazy(
            LoginViewModel::class,
            { owner.viewModelStore },
            factoryProducer,
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    /**
     * Scoped to this fragment: each code entry verifies and resends for itself.
     */
    internal val verificationViewModel: LoginVerificationCodeViewModel by run {
        val dependency = CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL
        // Same constructor check as above; here the state-aware branch also requires the fragment
        // to be a SavedStateRegistryOwner before it builds the factory.
        val factoryProducer: () -> ViewModelProvider.Factory =
            if (LoginVerificationCodeViewModel::class.constructors
                    .mapNotNull { it.parameters.firstOrNull() }
                    .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            ) {
                VerificationViewModelFactory(dependency, this)::invoke
            } else {
                VerificationViewModelFallbackFactory(dependency, this)::invoke
            }
        // Store and extras both come from this fragment, so the instance is cleared together with
        // the fragment's ViewModelStore.
        ViewModelLazy(
            LoginVerificationCodeViewModel::class,
            { viewModelStore },
            factoryProducer,
            { defaultViewModelCreationExtras }
        )
    }

    /**
     * Lazy, so the view model is not created until the sink is first used. The code verifies the
     * login message the delegate hands over on resume.
     */
    @Suppress("UNCHECKED_CAST")
    override val messageSink: VerificationCodeViewModel<LanviBexMessage<*>> by lazy {
        // Generic arguments are erased, so only the raw VerificationCodeViewModel type is checked
        // at runtime; the message type argument is not.
        verificationViewModel as VerificationCodeViewModel<LanviBexMessage<*>>
    }

    override val identifier: String
        get() = navArgs.identifier

    /**
     * Reads the code navigation argument, which may be null.
     */
    override val phoneNumber: String?
        get() = navArgs.code

    override val verificationType: VerificationType
        get() = navArgs.type


    /**
     * Runs on every return to this screen, so the prompt is written again and an error left by an
     * earlier attempt or screen is cleared each time.
     */
    override fun onResume() {
        super.onResume()
        navigationViewModel.infoMessage.value = strings.format(StringKey.VERIFICATION_CODE)
        navigationViewModel.errorMessage.value = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Builds the Koin factory from the root scope; the SavedStateHandle comes from the creation
     * extras of the owner. It is chosen when a view model constructor takes a SavedStateHandle
     * first.
     */
    class NavigationViewModelFactory(
        private val viewModel: CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
        private val owner: LoginVerificationCodeFragment
    ) : () -> ViewModelProvider.Factory {
        /**
         * Reads the root scope from the global Koin context on each call; Koin must be started
         * before the view model is first accessed, or GlobalContext.get() throws.
         */
        override fun invoke(): ViewModelProvider.Factory {
            return KoinViewModelFactory(viewModel.type, GlobalContext.get().scopeRegistry.rootScope, viewModel)
        }
    }

    class NavigationViewModelFallbackFactory(
        private val viewModel: CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
        private val owner: LoginVerificationCodeFragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return KoinViewModelFactory(viewModel.type, GlobalContext.get().scopeRegistry.rootScope, viewModel)
        }
    }

    class VerificationViewModelFactory(
        private val viewModel: CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL,
        private val owner: Fragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Fails with IllegalStateException before any factory is built when the owner cannot
            // host saved state.
            ensureSavedStateRegistry()
            return KoinViewModelFactory(viewModel.type, GlobalContext.get().scopeRegistry.rootScope, viewModel)
        }

        private fun ensureSavedStateRegistry(): Fragment {
            // An androidx Fragment implements SavedStateRegistryOwner, so a normal fragment passes
            // and is returned unchanged.
            return owner.takeIf { it is SavedStateRegistryOwner }
                ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
        }
    }

    class VerificationViewModelFallbackFactory(
        private val viewModel: CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL,
        private val owner: Fragment
    ) : () -> ViewModelProvider.Factory {
        /**
         * Builds the same root-scope Koin factory without the saved-state registry check.
         */
        override fun invoke(): ViewModelProvider.Factory {
            return KoinViewModelFactory(viewModel.type, GlobalContext.get().scopeRegistry.rootScope, viewModel)
        }
    }
}
