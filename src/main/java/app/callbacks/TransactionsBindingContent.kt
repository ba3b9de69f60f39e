package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ListWithButtonBinding

/**
 * The list whose states the transactions screen shows: the transactions list of its binding, or
 * null for any other binding.
 */
internal val ViewBinding.content: RecyclerView?
    get() = (this as? ListWithButtonBinding)?.transactionsRecyclerView
