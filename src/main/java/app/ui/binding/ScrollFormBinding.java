/*
 * Holds a ScrollView root with an image, three buttons, two dividers and three texts, all passed
 * to the public constructor by the caller. No inflation or lookup happens here, so nothing checks
 * that the views belong to the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

public final class ScrollFormBinding implements ViewBinding {
    
    @NonNull
    public final ScrollView rootView;
    
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonButton tertiaryButton;
    /**
     * Typed as plain View, so any view can serve as a divider.
     */
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final CommonText subtitleText;
    @NonNull
    public final CommonText bodyText;

    /**
     * Arguments must follow this order; the three buttons and the three texts share types, so
     * swapping two of them still compiles.
     */
    public ScrollFormBinding(
            @NonNull ScrollView rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull CommonButton primaryButton,
            @NonNull CommonButton secondaryButton,
            @NonNull CommonButton tertiaryButton,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull CommonText titleText,
            @NonNull CommonText subtitleText,
            @NonNull CommonText bodyText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Returned as View even though the field is a ScrollView.
        return rootView;
    }

}
