package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatix.measurementapp.common.view.CommonText;

import viewbinding.ViewBinding;

/**
 * Holds the views of a layout rooted at a ConstraintLayout. Every field is final and set once in
 * the constructor.
 */
public final class RecyclerLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final CommonText caption;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Flow flow;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CommonText label;
    @NonNull
    public final RecyclerView list;

    /**
     * Views are passed by position in an order unlike the field order. Root and container are both
     * ConstraintLayout, and label and caption are both CommonText, so swapping either pair
     * compiles but binds the wrong views.
     */
    public RecyclerLayoutBinding(@NonNull ConstraintLayout root,
                                 @NonNull ImageView icon,
                                 @NonNull RecyclerView list,
                                 @NonNull ConstraintLayout container,
                                 @NonNull Flow flow,
                                 @NonNull CommonText label,
                                 @NonNull CommonText caption) {
        this.root = root;
        this.icon = icon;
        this.list = list;
        this.container = container;
        this.flow = flow;
        this.label = label;
        this.caption = caption;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
