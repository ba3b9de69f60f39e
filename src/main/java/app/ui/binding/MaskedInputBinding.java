package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.maskedEditText.MaskedEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A masked text field inside a TextInputLayout. b() returns the outer frame, so the frame is what
 * gets attached, not the input.
 */
public final class MaskedInputBinding implements Y0.a_2 {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MaskedEditText input;

    @NonNull
    public final TextInputLayout inputLayout;

    public MaskedInputBinding(@NonNull FrameLayout root, @NonNull MaskedEditText input,
            @NonNull TextInputLayout inputLayout) {
        this.root = root;
        this.input = input;
        this.inputLayout = inputLayout;
    }

    @Override
    @NonNull
    public View b() {
        return root;
    }
}
