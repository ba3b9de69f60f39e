package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.SpecialTaskView;

/**
 * Wraps a SpecialTaskView in a FrameLayout. getRoot() returns the frame, not the task view.
 */
public final class SpecialTaskBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SpecialTaskView taskView;

    public SpecialTaskBinding(@NonNull FrameLayout root, @NonNull SpecialTaskView taskView) {
        this.root = root;
        this.taskView = taskView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
