package onboarding

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.measurement.viewmodel.OnboardingPageItem
import app.resource.ResolvedStyle

/**
 * The pages of an onboarding pager: each page shows its image above its title and description.
 * [onPageTapped] is told the position of a page the user taps.
 */
class OnboardingPagesAdapter(private val onPageTapped: (Int) -> Unit) :
    ListAdapter<OnboardingPageItem<*>, OnboardingPagesAdapter.PageViewHolder>(PageDiff) {

    class PageViewHolder(
        root: LinearLayout,
        val image: ImageView,
        val title: TextView,
        val description: TextView,
    ) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val context = parent.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val image = ImageView(context).apply { adjustViewBounds = true }
        val title = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextAppearance(android.R.style.TextAppearance_Material_Headline)
        }
        val description = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextAppearance(android.R.style.TextAppearance_Material_Body1)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            // ViewPager2 needs pages that fill it.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val wrap = LinearLayout.LayoutParams.WRAP_CONTENT
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(title, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wrap))
            addView(description, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wrap))
        }
        return PageViewHolder(root, image, title, description)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page = getItem(position)
        holder.title.text = page.title
        holder.description.text = page.description
        holder.image.setImageDrawable(page.images.firstOrNull()?.let(::drawableOf))
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) onPageTapped(current)
        }
    }

    private fun drawableOf(image: Any?): Drawable? = when (image) {
        is ResolvedStyle -> image.drawable
        is Drawable -> image
        else -> null
    }

    private object PageDiff : DiffUtil.ItemCallback<OnboardingPageItem<*>>() {
        override fun areItemsTheSame(oldItem: OnboardingPageItem<*>, newItem: OnboardingPageItem<*>) =
            oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: OnboardingPageItem<*>, newItem: OnboardingPageItem<*>) =
            oldItem == newItem
    }
}
