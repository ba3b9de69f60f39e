package injection

import androidx.lifecycle.ViewModel
import app.koin.bridge.Qualified
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.Definition
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/*
 * Koin definitions keyed by a dependency key (a CommonDependency or AppDependency object). The key
 * is the qualifier and fixes the type, so a definition can only be registered, and later found,
 * under the type its key names.
 */

/** One instance, created on first lookup. */
inline fun <reified T : Any> Module.singleQualified(
    key: Qualified<T>,
    noinline definition: Definition<T>,
): KoinDefinition<T> = single(key, definition = definition)

/** A new instance on every lookup; parameters are passed by position. */
inline fun <reified T : Any> Module.factoryQualified(
    key: Qualified<T>,
    noinline definition: Definition<T>,
): KoinDefinition<T> = factory(key, definition)

/** A view model, kept by the owner that asks for it. */
inline fun <reified T : ViewModel> Module.viewModelQualified(
    key: Qualified<T>,
    noinline definition: Definition<T>,
): KoinDefinition<T> = viewModel(key, definition)
