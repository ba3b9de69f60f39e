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
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import di.NavigationFactoryProvider
import info.InfoKey
import loginflow.LoginNavigationViewModel
import loginflow.LoginVerificationCodeFragmentArgs
import messaging.MessageSink
import org.lanvibex.foundation.LanviBexMessage
import verification.VerificationCodeFragment
import viewmodel.fallbackViewModel
import viewmodel.savedStateRegistryViewModel
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

class LoginVerificationCodeFragment : VerificationCodeFragment() {
    val navArgs by navArgs<LoginVerificationCodeFragmentArgs>()

    /**
     * Scoped to the activity's ViewModelStore, so every fragment using that activity as owner gets
     * the same instance.
     */
    val navigationViewModel: LoginNavigationViewModel by run {
        val dependency = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL
        val ownerProducer: () -> ViewModelStoreOwner = { requireActivity() }
        // A constructor taking a SavedStateHandle first needs the state-aware factory
        val factoryProducer: () -> ViewModelProvider.Factory =
            if (LoginNavigationViewModel::class.constructors
                    .mapNotNull { it.parameters.firstOrNull() }
                    .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            ) {
                NavigationViewModelFactory(dependency, this)::invoke
            } else {
                NavigationViewModelFallbackFactory(dependency, this)::invoke
            }
        // Deferred so requireActivity runs only on first access of navigationViewModel, after the
        // fragment is attached; accessing it earlier throws IllegalStateException.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        ViewModelLazy(
            LoginNavigationViewModel::class,
            { owner.viewModelStore },
            factoryProducer,
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    /**
     * Lazy, so the view model is not created until the sink is first used.
     */
    override val messageSink: MessageSink<LanviBexMessage<*>> by lazy {
        navigationViewModel
    }

    override val identifier: String
        get() = navArgs.identifier

    override val phoneNumber: String?
        get() = navArgs.code

    override val verificationType: VerificationType
        get() = navArgs.type


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the info text is refreshed and any error left from an earlier
        // screen is cleared.
        navigationViewModel.infoMessage.value = infoProvider.info(InfoKey.VERIFICATION_CODE)
        navigationViewModel.errorMessage.value = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Builds the state-aware factory with this fragment as the saved-state owner. It is chosen
     * when a view model constructor takes a SavedStateHandle first.
     */
    class NavigationViewModelFactory(
        private val viewModel: CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
        private val owner: LoginVerificationCodeFragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return savedStateRegistryViewModel(
                NavigationFactoryProvider.scope(),
                owner,
                viewModel.type,
                viewModel,
                null,
                null
            )
        }
    }

    /**
     * Used when no view model constructor takes a SavedStateHandle as its first parameter.
     */
    class NavigationViewModelFallbackFactory(
        private val viewModel: CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
        private val owner: LoginVerificationCodeFragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fallbackViewModel(
                NavigationFactoryProvider.scope(),
                owner,
                viewModel.type,
                viewModel,
                null
            )
        }
    }

    /**
     * Mirrors NavigationViewModelFactory for the verification view model, but accepts any Fragment
     * as owner.
     */
    class VerificationViewModelFactory(
        private val viewModel: CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL,
        private val owner: Fragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            val newSavedStateRegistry = ensureSavedStateRegistry()
            return savedStateRegistryViewModel(
                NavigationFactoryProvider.scope(),
                newSavedStateRegistry,
                viewModel.type,
                viewModel,
                null,
                null
            )
        }

        /**
         * Returns the owner unchanged. A fragment that is not a SavedStateRegistryOwner throws
         * IllegalStateException before any factory is built.
         */
        private fun ensureSavedStateRegistry(): Fragment {
            return owner.takeIf { it is SavedStateRegistryOwner }
                ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
        }
    }

    class VerificationViewModelFallbackFactory(
        private val viewModel: CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL,
        private val owner: Fragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fallbackViewModel(
                NavigationFactoryProvider.scope(),
                owner,
                viewModel.type,
                viewModel,
                null
            )
        }
    }
}
