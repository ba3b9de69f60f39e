/*
 * Connects the view_special_zenre_rix_status layout to typed fields: inflate creates the card and
 * bind resolves six children by id before building the binding. If any child is absent, bind
 * throws a NullPointerException carrying that child's resource name, so no binding is built with a
 * missing view. getRoot returns the root as a MaterialCardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Card root holding the prize icon and text, the coin icon and amount, and a ConstraintLayout whose
 * Flow helper lines up the week status views.
 */
public final class FlowCardBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /**
     * Every field is final; once bind succeeds none of them is null.
     */
    @NonNull
    public final AppCompatImageView prizeIcon;

    @NonNull
    public final CommonText label1;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CommonText label2;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Held only as a reference; this class does not change which views the Flow arranges.
     */
    @NonNull
    public final Flow flow;

    private FlowCardBinding(
            @NonNull MaterialCardView rootView,
            @NonNull AppCompatImageView prizeIcon,
            @NonNull CommonText label1,
            @NonNull AppCompatImageView icon,
            @NonNull CommonText label2,
            @NonNull ConstraintLayout container,
            @NonNull Flow flow) {
        this.rootView = rootView;
        this.prizeIcon = prizeIcon;
        this.label1 = label1;
        this.icon = icon;
        this.label2 = label2;
        this.container = container;
        this.flow = flow;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FlowCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlowCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false even with a parent, so the view gets the parent's layout params and is
        // added only below.
        View root = inflater.inflate(R.layout.view_special_zenre_rix_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowCardBinding bind(@NonNull View rootView) {
        // Lookup order is prize_icon, label1, icon, label2, container, flow; the message names the
        // first of these that is missing, e.g. icon when prize_icon and label1 exist.
        int id;
        missingId: {
            id = R.id.prize_icon;
            AppCompatImageView prizeIcon = ViewBindings.findChildViewById(rootView, id);
            if (prizeIcon == null) {
                break missingId;
            }

            id = R.id.label1;
            CommonText label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label2;
            CommonText label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.container;
            // Resolved as ConstraintLayout, so a child with this id of another class fails the
            // cast here.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            // Root must be a MaterialCardView, or this cast throws.
            return new FlowCardBinding((MaterialCardView) rootView, prizeIcon, label1, icon, label2, container, flow);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
