/*
 * Calls build() on the PrecomputedText.Params builder passed in.
 */
package app.lambdas;

import android.text.PrecomputedText;

public final class PrecomputedTextHelper {
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
