/*
 * Backs a delegated property with a SavedStateHandle entry whose key is rebuilt on every access
 * from the receiver's class and the property name. Reads and writes go straight to the handle,
 * with nothing cached locally.
 */
package app.resource

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in a [SavedStateHandle] under the key
 * "<qualified receiver class name>.<property name>".
 *
 * @property savedStateHandle the handle holding the value
 */
class SavedStateProperty<
        VM,
        T
        >(
    val savedStateHandle: SavedStateHandle,
) : ReadWriteProperty<VM, T> {
    private fun keyFor(
        thisRef: VM,
        property: KProperty<*>
    ): String {
        // For example, property count on com.example.MainViewModel is stored under
        // com.example.MainViewModel.count; a null receiver, or an anonymous or local class with no
        // qualifiedName, fails with IllegalStateException.
        val thisRefName = checkNotNull(checkNotNull(thisRef as Any?) { "Receiver should not be null" }::class.qualifiedName) {
            "Receiver should be a stable (non anonymous or inner) class"
        }
        val objectFullyQualifiedName = "$thisRefName.${property.name}"
        return objectFullyQualifiedName
    }

    override fun setValue(
        thisRef: VM,
        property: KProperty<*>,
        value: T
    ) {
        savedStateHandle.set(
            keyFor(thisRef, property),
            value
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: VM,
        property: KProperty<*>
    ): T {
        return savedStateHandle.get<T>(
            keyFor(thisRef, property)
        ) as T
    }
}
