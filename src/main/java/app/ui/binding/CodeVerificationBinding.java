package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CodeVerificationView;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the code entry view and a message under a scrolling root.
 */
public final class CodeVerificationBinding implements Y0.a_2 {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CodeVerificationView codeView;

    @NonNull
    public final CommonText messageText;

    public CodeVerificationBinding(
            @NonNull ScrollView rootView,
            @NonNull CodeVerificationView codeView,
            @NonNull CommonText messageText) {
        this.rootView = rootView;
        this.codeView = codeView;
        this.messageText = messageText;
    }

    /**
     * Returns the ScrollView passed as rootView.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}
