// Stand-in for the BlurView library (com.github.Dimezis:BlurView is not served here). Written for
// this project: only the members the app calls, under the library's public names.
package eightbitlab.com.blurview;

/**
 * The blur for Android 12 and later. The stand-in blurs on the CPU, as {@link RenderScriptBlur}.
 */
public class RenderEffectBlur extends BoxBlur {
    public RenderEffectBlur() {
    }
}
