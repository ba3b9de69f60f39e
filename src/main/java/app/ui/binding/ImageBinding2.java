package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import viewbinding.ViewBinding;

/**
 * The image view is the whole layout, and getRoot returns it.
 */
public final class ImageBinding2 implements ViewBinding {
    
    @NonNull
    public final AppCompatImageView rootView;

    public ImageBinding2(
            @NonNull AppCompatImageView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
