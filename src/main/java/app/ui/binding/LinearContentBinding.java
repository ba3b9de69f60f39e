package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import dialog.StyleSheet;
import app.api2.Localizer;

/**
 * Base holding a single linear container. Subclasses assign strings and screen state directly to
 * the public fields.
 */
public abstract class LinearContentBinding extends d0.d_2 {
    public Localizer mStrings;

    public StyleSheet mScreenState;

    @NonNull
    public final LinearLayout container;

    public LinearContentBinding(d0.b_2 bindingComponent, View root, LinearLayout container) {
        super(bindingComponent, root, 0);
        this.container = container;
    }
}
