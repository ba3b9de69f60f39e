/*
 * Holds a ConstraintLayout root with an image, a FragmentContainerView and a title text. It has no
 * inflate or bind; the public constructor stores the views it is given without checking that they
 * belong to the root, and getRoot exposes the root only as View.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.taldatix.measurementapp.common.view.CommonText;

public final class FragmentHostBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final CommonText titleText;

    /**
     * The fragment container is only stored; no fragment is added or replaced here.
     */
    public FragmentHostBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull CommonText titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
