/*
 * Binds the view_option_row layout without data binding. inflate inflates it detached, adds it to
 * parent on request and hands the root to bind. bind looks up the icon, the title text and the
 * option control in that order and throws a NullPointerException naming the first id it cannot
 * find. Every field of a returned binding therefore points at a view found in the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonOption;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * A row with icon, option control and title. getRoot() returns the ConstraintLayout, so the whole row is
 * what gets attached.
 */
public final class OptionRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonOption option;

    /**
     * The constructor is private, so bind is the only way in; its argument order matches the
     * lookup order.
     */
    private OptionRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon,
            @NonNull CommonText titleText,
            @NonNull CommonOption option) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.option = option;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated row gets no parent layout parameters, and the caller adds
        // it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_option_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionRowBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so leaving the block early leaves the failing id for
        // the message.
        missingId: {
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.option;
            // The generic lookup casts on assignment, so a view of another type under this id
            // throws ClassCastException instead of reaching the missing-id path.
            CommonOption option = ViewBindings.findChildViewById(rootView, id);
            if (option == null) {
                break missingId;
            }

            return new OptionRowBinding((ConstraintLayout) rootView, icon, titleText, option);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
