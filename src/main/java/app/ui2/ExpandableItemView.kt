package app.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ImageCardBinding2
import background.ChangeCallback
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Card showing a title, an optional icon and a description that can collapse when the item is
 * expandable.
 */
internal class ExpandableItemView(context: Context) : FrameLayout(context, null), KoinComponent {
    data class Expandable(val isExpanded: Boolean,
                          val onChange: ChangeCallback)
    data class Data(val title: String?,
                    val description: String?,
                    val icon: CommonImageKey?,
                    val expandable: Expandable?)
    private val binding = ImageCardBinding2.inflate(LayoutInflater.from(context), this, true)
    // Layout previews run without Koin, so edit mode builds its style sheet locally.
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { previewStyleSheet(context) }
    } else {
        inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    /**
     * Reading the style sheet here resolves it at construction, so card colors are fixed then and
     * never reapplied by bind.
     */
    init {
        binding.run {
            cardView.setStrokeColor(ColorStateList.valueOf(styleSheet.l(CommonColorKey.Separator)))
            cardView.setCardBackgroundColor(ColorStateList.valueOf(styleSheet.l(CommonColorKey.CardBackground)))
            expandIcon.imageTintList = ColorStateList.valueOf(styleSheet.l(CommonColorKey.TextOnSurface))
        }
    }

    fun bind(data: Data) = binding.run {
        subtitleText.text = data.title
        text.text = data.description
        // A null icon key passes null to setIcons.
        val icon = data.icon?.let { styleSheet.j(it).a }
        subtitleText.setIcons(icon)

        // Without an Expandable the description is always shown and the expand icon hidden.
        if(data.expandable != null) {
            expandIcon.visibility = View.VISIBLE
            // Expanded state turns the arrow upside down (180 degrees).
            expandIcon.rotation = if(data.expandable.isExpanded) 180.0f else 0.0f
            text.visibility = if(data.expandable.isExpanded) View.VISIBLE else View.GONE
            // The tap reports the opposite state but does not change the view; it changes only
            // when bind is called again with new data.
            root.setTapListener {
                data.expandable.onChange(!data.expandable.isExpanded)
            }
        } else {
            expandIcon.visibility = View.GONE
            text.visibility = View.VISIBLE
        }
    }

}
