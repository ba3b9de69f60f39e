/*
 * Feeds a RecyclerView one row per onboarding page item. onCreateViewHolder inflates an image
 * layout into a holder, and onBindViewHolder puts the page's first image drawable into that
 * holder's icon view.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.measurement.viewmodel.OnboardingPageItem
import app.resource.ResolvedStyle
import app.ui.binding.ImageBinding2

/** Shows the first image of each onboarding page */
class FeatureImageAdapter(val items: List<OnboardingPageItem<Any>>) :
    RecyclerView.Adapter<FeatureImageAdapter.ImageViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Each page needs at least one image, and the first must be a ResolvedStyle: an empty list
        // makes first() throw, and any other type fails the cast.
        val image = (items[position].images.first() as ResolvedStyle).drawable
        holder.binding.iconView.setImageDrawable(image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // Passing false leaves attaching the row to the RecyclerView.
        val binding = ImageBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    inner class ImageViewHolder(

        /** The binding of the item's image view */
        val binding: ImageBinding2,

    ) : RecyclerView.ViewHolder(binding.iconView)
}
