/*
 * Holds a frame and the TaskView inside it, both passed to the public constructor; nothing is
 * inflated or looked up here, so the caller supplies both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.TaskView;

/**
 * Wraps a TaskView in a FrameLayout. getRoot() returns the outer frame.
 */
public final class TaskBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TaskView taskView;

    public TaskBinding(@NonNull FrameLayout root, @NonNull TaskView taskView) {
        this.root = root;
        this.taskView = taskView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
