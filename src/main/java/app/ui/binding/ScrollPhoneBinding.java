package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.PhoneInputView;

import Y0.a_2;

public final class ScrollPhoneBinding implements a_2 {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final PhoneInputView phoneInput;

    /**
     * Holds a ScrollView root and its phone input; b() returns the root.
     */
    public ScrollPhoneBinding(@NonNull ScrollView rootView,
                              @NonNull PhoneInputView phoneInput) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
    }

    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}
