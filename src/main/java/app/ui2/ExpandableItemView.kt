/*
 * Card row showing a title with an optional leading icon and a description, coloured from the
 * shared style sheet. When bound with an Expandable, the arrow image and the description's
 * visibility follow isExpanded, and tapping the card reports the toggled state through onChange.
 * Without one, the arrow is hidden and the description is always shown.
 */
package app.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ImageCardBinding2
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.previewStyleSheet
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ExpandableItemView(context: Context) : FrameLayout(context, null), KoinComponent {
    data class Expandable(val isExpanded: Boolean,
                          val onChange: (Boolean) -> Unit)
    data class ExpandableItemData(val title: String?,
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
     * Stroke, background and arrow tint are read once, at construction, so rebinding does not
     * change them.
     */
    init {
        binding.run {
            rootView.setStrokeColor(ColorStateList.valueOf(styleSheet.color(CommonColorKey.Separator)))
            rootView.setCardBackgroundColor(ColorStateList.valueOf(styleSheet.color(CommonColorKey.CardBackground)))
            imageView.imageTintList = ColorStateList.valueOf(styleSheet.color(CommonColorKey.TextOnSurface))
        }
    }

    fun bind(data: ExpandableItemData) = binding.run {
        titleText.text = data.title
        descriptionText.text = data.description
        // A null icon key clears any start drawable left from an earlier bind.
        val icon = data.icon?.let { styleSheet.image(it).drawable }
        titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)

        if(data.expandable != null) {
            imageView.visibility = View.VISIBLE
            // Expanded shows the arrow turned 180 degrees with the description visible; collapsed
            // shows it at 0 with the description gone.
            imageView.rotation = if(data.expandable.isExpanded) 180.0f else 0.0f
            descriptionText.visibility = if(data.expandable.isExpanded) View.VISIBLE else View.GONE
            // The view does not flip its own state; the owner must call bind again with the new
            // isExpanded for the change to show.
            root.setOnClickListener {
                data.expandable.onChange(!data.expandable.isExpanded)
            }
        } else {
            imageView.visibility = View.GONE
            descriptionText.visibility = View.VISIBLE
        }
    }

}
