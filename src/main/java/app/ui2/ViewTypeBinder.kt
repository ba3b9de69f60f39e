/*
 * Base for a binder that pairs one ViewBinding class with one data class; bindViewHolder checks
 * both at runtime before calling bindItem with typed arguments.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

internal abstract class ViewTypeBinder<B : ViewBinding, D : Any>(
    val bindingClass: KClass<B>,
    val dataClass: KClass<D>,
) {
    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): B
    abstract fun bindItem(viewHolder: BindingViewHolder<B>, data: D)

    fun bindViewHolder(viewHolder: BindingViewHolder<*>, data: Any) {
        // A mismatched binding or data type fails here with IllegalArgumentException rather than a
        // ClassCastException inside bindItem.
        require(bindingClass.isInstance(viewHolder.binding)) {
            "Invalid type of binding supplied: ${viewHolder.binding}"
        }
        require(dataClass.isInstance(data)) {
            "Invalid type of data supplied: $data"
        }
        @Suppress("UNCHECKED_CAST") // Checked using reflection.
        bindItem(viewHolder as BindingViewHolder<B>, data as D)
    }
}
