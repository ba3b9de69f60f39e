package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a single CommonText and its LinearLayout root.
 */
public final class SimpleTextBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText textView;

    public SimpleTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Returns the LinearLayout passed as rootView.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}
