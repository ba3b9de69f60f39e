// Stand-in for the BlurView library (com.github.Dimezis:BlurView is not served here). Written for
// this project: only the members the app calls, under the library's public names.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Blurs a bitmap in place.
 */
public interface BlurAlgorithm {
    /**
     * Blurs {@code bitmap} with the given radius (in pixels of the bitmap) and returns it.
     */
    @NonNull
    Bitmap blur(@NonNull Bitmap bitmap, float blurRadius);

    /**
     * Frees what the algorithm holds; it is not used afterwards.
     */
    void destroy();
}
