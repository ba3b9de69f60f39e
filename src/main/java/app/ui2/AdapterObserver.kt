/*
 * Runs a callback once, on the first general data-change notice from the given adapter, then
 * detaches itself.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView

class AdapterObserver(
  private val adapter: RecyclerView.Adapter<*>,
  private val onChanged: () -> Unit
) : RecyclerView.AdapterDataObserver() {
  override fun onChanged() {
    // Unregistering before the callback means any notice the callback itself triggers does not
    // reach this observer.
    adapter.unregisterAdapterDataObserver(this)

    onChanged.invoke()
  }
}
