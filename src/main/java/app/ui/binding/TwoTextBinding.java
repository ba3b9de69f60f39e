/*
 * Holds a CommonText root and a second CommonText, firstText, set through the public constructor.
 * Both parameters share a type, so swapped arguments compile, and nothing checks how the two views
 * relate.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

public final class TwoTextBinding implements ViewBinding {

    @NonNull
    public final CommonText rootTextView;

    @NonNull
    public final CommonText firstText;

    public TwoTextBinding(
            @NonNull CommonText rootTextView,
            @NonNull CommonText firstText) {
        this.rootTextView = rootTextView;
        this.firstText = firstText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootTextView;
    }
}
