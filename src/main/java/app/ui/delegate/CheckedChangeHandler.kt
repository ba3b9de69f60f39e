package app.ui.delegate

import com.taldatix.measurementapp.common.view.CommonOptionBox

/**
 * Passes a change of the box showing [item] on to the adapter's handler.
 */
class CheckedChangeHandler(
    private val adapter: OptionListAdapter,
    private val item: OptionItem
) : CommonOptionBox.CheckedChangedListener {
    override fun onChanged(checked: Boolean) {
        adapter.onCheckedChanged(item.value, checked)
    }
}
