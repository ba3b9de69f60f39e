// Stand-in for the BlurView library (com.github.Dimezis:BlurView is not served here). Written for
// this project: only the members the app calls, under the library's public names.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * The settings of a {@link BlurView}, each returning the facade so they can be chained.
 */
public interface BlurViewFacade {
    /** Drawn under the captured content in each frame (usually the window background). */
    BlurViewFacade setFrameClearDrawable(@Nullable Drawable frameClearDrawable);

    /** The blur radius, in dp-independent pixels of the captured content. */
    BlurViewFacade setBlurRadius(float radius);

    /** Drawn over the blurred content. */
    BlurViewFacade setOverlayColor(@ColorInt int overlayColor);

    /** Turns the blur on or off; when off only the overlay color is drawn. */
    BlurViewFacade setBlurEnabled(boolean enabled);
}
