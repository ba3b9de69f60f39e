/*
 * RecyclerView adapter base that maps each position to an enum view type and an item, and hands
 * inflation and binding to the ViewTypeBinder that findBinder returns for that type. The enum
 * ordinal is the integer view type RecyclerView stores, and it is turned back into the enum before
 * each binder lookup.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

internal abstract class ViewTypeAdapter<ViewType : Enum<ViewType>, DataType : Any>(
    val viewTypeClass: KClass<ViewType>
): RecyclerView.Adapter<BindingViewHolder<*>>() {
    abstract fun viewTypeAt(position: Int): ViewType
    abstract fun itemAt(position: Int): DataType
    abstract fun findBinder(viewType: ViewType): ViewTypeBinder<*, *>

    override fun getItemId(position: Int): Long {
        val item = itemAt(position)
        // Ids come from stableIdOf only when stable ids are enabled; otherwise NO_ID.
        return if (hasStableIds()) item.stableIdOf() else RecyclerView.NO_ID
    }

    private fun viewTypeForOrdinal(viewTypeOrinal: Int): ViewType {
        // An ordinal with no matching constant throws IllegalStateException, for example ordinal 3
        // in a three-constant enum.
        return viewTypeClass.java.enumConstants?.find { it.ordinal == viewTypeOrinal }
            ?: throw IllegalStateException("Could not find view type enum for ordinal $viewTypeOrinal")
    }

    override fun getItemViewType(position: Int): Int {
        val type = viewTypeAt(position)
        return type.ordinal
    }
    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        val type = viewTypeForOrdinal(getItemViewType(position))
        val binder = findBinder(type)
        val data = itemAt(position)
        binder.bindViewHolder(holder, data as Any)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val type = viewTypeForOrdinal(getItemViewType(position))
            // A partial rebind passes only the first payload, not the item, so the binder's
            // dataClass must accept that payload's type.
            val data = payloads[0]
            val binder = findBinder(type)
            binder.bindViewHolder(holder, data as Any)
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<*> {
        val viewTypeEnum = viewTypeForOrdinal(viewType)
        val binder = findBinder(viewTypeEnum)
        val inflater = LayoutInflater.from(parent.context)
        val binding = binder.inflateBinding(inflater, parent)
        return BindingViewHolder(binding)
    }


}
