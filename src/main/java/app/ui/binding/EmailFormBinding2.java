/*
 * Pairs a ScrollView root with the EmailInputView inside it; callers supply both through the
 * constructor, and the frogEmailInput argument is stored as emailInput.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.EmailInputView;

public final class EmailFormBinding2 implements ViewBinding {
    @NonNull
    public final ScrollView scroll;
    @NonNull
    public final EmailInputView emailInput;

    public EmailFormBinding2(@NonNull ScrollView scroll, @NonNull EmailInputView frogEmailInput) {
        this.scroll = scroll;
        this.emailInput = frogEmailInput;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.scroll;
    }
}
