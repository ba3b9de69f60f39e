package app.handlers

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Records on the holder which tag's image has loaded.
 */
class ImageTagListener(
    val holder: BaseViewHolder.VoteViewHolder,
    val tag: String
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // No-op; false lets the target show the error drawable as usual.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Set only when a resource is ready, so a failed load keeps the previous tag.
        holder.boundImageTag = tag
        // false lets the target display the resource.
        return false
    }
}
