/*
 * Factories for SavedStateProperty delegates over a SavedStateHandle; delegateTo also wraps the
 * delegate in DefaultValueProperty together with the initialized value.
 */
package app.resource

import androidx.lifecycle.SavedStateHandle
import delegate.DefaultValueProperty

fun <VM : Any, T> SavedStateHandle.delegateTo(
    initialized: T? = null,
) = DefaultValueProperty(SavedStateProperty<VM, T>(this), initialized)

fun <VM : Any, T> SavedStateHandle.asProperty():
        SavedStateProperty<VM, T> {
    return SavedStateProperty<VM, T>(
        savedStateHandle = this
    )
}
