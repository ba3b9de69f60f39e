package app.shop

import com.taldatix.measurementkit.model.common.Image
import com.taldatix.measurementkit.model.store.GiftCardItem

/**
 * Picks the widest image variant by [Image.width]; a missing width counts as 0 and the first
 * of equally wide images wins. Fails when the item has no images.
 */
fun GiftCardItem.largestImageUrl(): String {
    var best: Image? = null
    var maxWidth = 0
    for (image in images) {
        val width = image.width ?: 0
        // The null check admits the first image even at width 0, and the strict > keeps the
        // earlier of equal widths.
        if (best == null || width > maxWidth) {
            maxWidth = width
            best = image
        }
    }
    // An empty images list leaves best null, so the !! throws here.
    return best!!.url
}
