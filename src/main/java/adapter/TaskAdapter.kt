package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.lifecycle.util.dpToPx
import app.task.LockInfo
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet

/**
 * The list of what keeps a task locked: one row per lock, with a check mark once the lock can be
 * opened. Style and strings are read through providers when the rows are drawn.
 */
class TaskAdapter(
    private val styleSheet: () -> StyleSheet,
    private val stringRepository: () -> Localizer,
) : RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    var items: List<LockInfo> = emptyList()

    class ViewHolder(val text: CommonText) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val sheet = styleSheet()
        val padding = sheet.dimensionSize(CommonDimensionSize.XS).dpToPx()
        val text = CommonText(parent.context, null).apply {
            font = CommonFontKey.BodyMedium
            compoundDrawablePadding = padding
            setPadding(0, padding, 0, padding)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.descriptionText
        holder.text.type = if (item.isUnlockable) CommonText.TextType.OnSurface else CommonText.TextType.OnSurfaceLight
        val mark = if (item.isUnlockable) styleSheet().image(CommonImageKey.CheckMark).drawable else null
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mark, null)
    }
}
