package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonInput;

/**
 * The root is itself a CommonInput; firstInput has the same type.
 */
public final class TwoInputBinding implements Y0.a_2 {

    @NonNull
    public final CommonInput rootInput;

    @NonNull
    public final CommonInput firstInput;

    public TwoInputBinding(
            @NonNull CommonInput rootInput,
            @NonNull CommonInput firstInput) {
        this.rootInput = rootInput;
        this.firstInput = firstInput;
    }

    /**
     * Returns rootInput, not firstInput.
     */
    @Override
    @NonNull
    public final View b() {
        return rootInput;
    }
}
