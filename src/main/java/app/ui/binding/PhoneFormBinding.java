/*
 * Holds a ScrollView root with a phone input and its label, passed in already built; there is no
 * inflate or bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.PhoneInputView;


public final class PhoneFormBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CommonText phoneLabel;

    @NonNull
    public final PhoneInputView phoneInput;

    /**
     * Arguments come as root, input, then label; getRoot() returns the ScrollView root.
     */
    public PhoneFormBinding(@NonNull ScrollView rootView,
                            @NonNull PhoneInputView phoneInput,
                            @NonNull CommonText phoneLabel) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        // All three fields are final, so the views cannot be swapped after construction.
        this.phoneLabel = phoneLabel;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returned as View, not ScrollView; read rootView for the typed root.
        return this.rootView;
    }
}
