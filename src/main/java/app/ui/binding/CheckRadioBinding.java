package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * A frame holding both a checkbox and a radio button. Both fields are final and non-null, so both
 * views are always present.
 */
public final class CheckRadioBinding implements Y0.a_2 {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MaterialCheckBox checkBox;

    @NonNull
    public final MaterialRadioButton radioButton;

    public CheckRadioBinding(@NonNull FrameLayout root, @NonNull MaterialCheckBox checkBox,
            @NonNull MaterialRadioButton radioButton) {
        this.root = root;
        this.checkBox = checkBox;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public View b() {
        return root;
    }
}
