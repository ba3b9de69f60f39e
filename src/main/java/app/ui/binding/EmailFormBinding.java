/*
 * Holds references to an email input screen: the scrolling root, the email input view and its
 * title text. All three are handed in through the public constructor, and nothing is inflated or
 * looked up here, so the caller supplies views from one tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.EmailInputView;

/**
 * Email input screen whose root is a ScrollView. getRoot() returns the scroll view rather than the
 * input.
 */
public final class EmailFormBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;

    @NonNull
    public final EmailInputView emailInput;

    @NonNull
    public final CommonText titleText;

    public EmailFormBinding(@NonNull ScrollView root, @NonNull EmailInputView emailInput,
            @NonNull CommonText titleText) {
        this.root = root;
        this.emailInput = emailInput;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
