// Stand-in for the BlurView library (com.github.Dimezis:BlurView is not served here). Written for
// this project: only the members the app calls, under the library's public names.
package eightbitlab.com.blurview;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The blur for Android before 12. The stand-in blurs on the CPU instead of with RenderScript
 * (which is deprecated).
 */
public class RenderScriptBlur extends BoxBlur {
    public RenderScriptBlur(@NonNull Context context) {
    }
}
