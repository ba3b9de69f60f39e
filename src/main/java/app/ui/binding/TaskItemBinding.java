/*
 * Holds a FrameLayout root and a TaskView, set through the public constructor without any lookup
 * or check; getRoot returns the FrameLayout typed as View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.TaskView;

public final class TaskItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TaskView taskView;

    public TaskItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull TaskView taskView) {
        this.rootView = rootView;
        this.taskView = taskView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
