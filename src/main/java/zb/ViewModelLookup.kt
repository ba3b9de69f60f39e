@file:OptIn(KoinInternalApi::class)

package zb

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The view model of [type] that [koin] defines under [qualifier], kept in the view model store of
 * [owner] (a fragment or an activity); the one already there is reused.
 */
@Suppress("UNCHECKED_CAST")
private fun lookUpViewModel(
    koin: Koin,
    owner: Any,
    type: KClass<*>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): Any {
    val storeOwner = owner as ViewModelStoreOwner
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    return resolveViewModel(
        type as KClass<ViewModel>,
        storeOwner.viewModelStore,
        null,
        extras,
        qualifier,
        koin.scopeRegistry.rootScope,
        parameters,
    )
}

/** Looks up view models for a store owner. */
object a_2 {
    /** The view model of [type] under [qualifier] in [owner]'s store, with [parameters] for a new one. */
    fun a(koin: Koin, owner: Any, type: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
        lookUpViewModel(koin, owner, type, qualifier, parameters)
}

/**
 * Looks up view models that take a SavedStateHandle; the owner's creation extras carry its saved
 * state to them.
 */
object b_2 {
    /**
     * The view model of [type] under [qualifier] in [owner]'s store. [state] is not used: the saved
     * state comes with the owner's creation extras.
     */
    fun a(koin: Koin, owner: Any, type: KClass<*>, qualifier: Qualifier?, state: Any?, parameters: ParametersDefinition?): Any =
        lookUpViewModel(koin, owner, type, qualifier, parameters)
}
