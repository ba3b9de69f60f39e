package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * A factory that builds view models of [type] from the definition [qualifier] in [koin]; Koin
 * hands a SavedStateHandle made from the creation extras to a definition that asks for one.
 * [owner] and [extras] are the store owner and extras the view model is made for; the extras
 * come with each request, so they are not kept here.
 */
@OptIn(KoinInternalApi::class)
@Suppress("UNUSED_PARAMETER")
fun stateViewModelFactory(
    koin: Koin,
    owner: Any,
    type: KClass<out ViewModel>,
    qualifier: Qualifier?,
    extras: CreationExtras?,
    parameters: ParametersDefinition?,
): ViewModelProvider.Factory = KoinViewModelFactory(type, koin.scopeRegistry.rootScope, qualifier, parameters)

/** Same as [stateViewModelFactory] for view models that take no saved state. */
fun defaultViewModelFactory(
    koin: Koin,
    owner: Any,
    type: KClass<out ViewModel>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): ViewModelProvider.Factory = stateViewModelFactory(koin, owner, type, qualifier, null, parameters)
