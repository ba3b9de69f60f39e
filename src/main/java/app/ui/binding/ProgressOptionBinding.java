/*
 * Holds a single view, a progress option box that is also the root; callers build it with that
 * view, and getRoot returns it unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.CommonProgressOptionBox;

public final class ProgressOptionBinding implements ViewBinding {
    
    @NonNull
    public final CommonProgressOptionBox rootView;

    public ProgressOptionBinding(
            @NonNull CommonProgressOptionBox rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
