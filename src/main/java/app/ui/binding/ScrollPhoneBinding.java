/*
 * Pairs an already built ScrollView with its PhoneInputView child; it has no inflate or bind, so
 * the caller supplies both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.PhoneInputView;


public final class ScrollPhoneBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final PhoneInputView phoneInput;

    /**
     * Holds a ScrollView root and its phone input; getRoot() returns the root.
     */
    public ScrollPhoneBinding(@NonNull ScrollView rootView,
                              @NonNull PhoneInputView phoneInput) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Typed as View; the rootView field gives the ScrollView.
        return this.rootView;
    }
}
