package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Base for holders showing two texts, which are final and fixed for the holder's life.
 */
public abstract class TextHolderBase extends d0.d_2 {

    public static final int defaultFlags = 0;

    @NonNull
    public final CommonText primary;

    @NonNull
    public final CommonText secondary;

    public TextHolderBase(d0.b_2 bindingComponent, View root, CommonText primary, CommonText secondary) {
        // Always passes 0 as the third argument, whatever the subclass.
        super(bindingComponent, root, 0);
        this.primary = primary;
        this.secondary = secondary;
    }
}
