package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.PhoneInputView;

import Y0.a_2;

public final class PhoneFormBinding implements a_2 {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CommonText phoneLabel;

    @NonNull
    public final PhoneInputView phoneInput;

    /**
     * Arguments come as root, input, then label; b() returns the ScrollView root.
     */
    public PhoneFormBinding(@NonNull ScrollView rootView,
                            @NonNull PhoneInputView phoneInput,
                            @NonNull CommonText phoneLabel) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.phoneLabel = phoneLabel;
    }

    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}
