package app.handlers

import android.graphics.drawable.Drawable
import image.data.DataSource
import image.request.ImageRequestListener
import image.target.ImageTarget

/**
 * Records on the holder which tag's image has loaded.
 */
class ImageTagListener(
    val holder: BaseViewHolder.VoteViewHolder,
    val tag: String
) : ImageRequestListener<Drawable> {
    override fun onLoadCleared(target: ImageTarget) {
        // No-op
    }

    override fun onResourceReady(resource: Drawable, model: Any, dataSource: DataSource) {
        // Set only when a resource is ready, so a cleared load keeps the previous tag.
        holder.boundImageTag = tag
    }
}
