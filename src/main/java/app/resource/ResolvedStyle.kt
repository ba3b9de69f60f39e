package app.resource

import android.graphics.drawable.Drawable

/** An image resolved by a ResourceFactory for one descriptor and state. */
class ResolvedStyle(
    val drawable: Drawable,
)
