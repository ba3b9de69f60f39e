/*
 * Connects the view_special_task layout to typed fields: inflate creates the card, and bind
 * resolves nine children by id in a fixed order before building the immutable binding. The first
 * child not found stops the search and throws a NullPointerException carrying that child's
 * resource name, so a binding never exists with a missing view. getRoot returns the card that bind
 * cast from the given root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * Card root holding two icons, three texts, the time info, the boost badge and the rewards
 * container with its flow helper.
 */
public final class DetailCardBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /**
     * Every field is final and set once by the private constructor, so callers can only obtain an
     * instance through inflate or bind.
     */
    @NonNull
    public final AppCompatImageView icon2;

    @NonNull
    public final CommonText label3;

    @NonNull
    public final CommonText label1;

    @NonNull
    public final CommonText timeInfo;

    @NonNull
    public final LinearLayout boost;

    @NonNull
    public final AppCompatImageView icon1;

    @NonNull
    public final CommonText title;

    @NonNull
    public final ConstraintLayout rewardsContainer;

    /**
     * A ConstraintLayout helper found by id like any other child; this class only keeps the
     * reference.
     */
    @NonNull
    public final Flow rewardsFlow;

    private DetailCardBinding(
            @NonNull MaterialCardView rootView,
            @NonNull AppCompatImageView icon2,
            @NonNull CommonText label3,
            @NonNull CommonText label1,
            @NonNull CommonText timeInfo,
            @NonNull LinearLayout boost,
            @NonNull AppCompatImageView icon1,
            @NonNull CommonText title,
            @NonNull ConstraintLayout rewardsContainer,
            @NonNull Flow rewardsFlow) {
        this.rootView = rootView;
        this.icon2 = icon2;
        this.label3 = label3;
        this.label1 = label1;
        this.timeInfo = timeInfo;
        this.boost = boost;
        this.icon1 = icon1;
        this.title = title;
        this.rewardsContainer = rewardsContainer;
        this.rewardsFlow = rewardsFlow;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, nothing attached, and the caller must add getRoot()
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when a parent is given, so the parent supplies layout
        // params but the view is added only by the next step.
        View root = inflater.inflate(R.layout.view_special_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailCardBinding bind(@NonNull View rootView) {
        // Lookup order decides which id the error names: icon2, label3, label1, time_info, boost,
        // icon1, title, rewards_container, rewards_flow. If label3 and title were both missing,
        // the message would name label3.
        int id;
        missingId: {
            id = R.id.icon2;
            AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.label3;
            CommonText label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label1;
            CommonText label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.time_info;
            // Resolved as CommonText, so a view of another class with this id fails the cast at
            // this assignment.
            CommonText timeInfo = ViewBindings.findChildViewById(rootView, id);
            if (timeInfo == null) {
                break missingId;
            }

            id = R.id.boost;
            LinearLayout boost = ViewBindings.findChildViewById(rootView, id);
            if (boost == null) {
                break missingId;
            }

            id = R.id.icon1;
            AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.title;
            CommonText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.rewards_container;
            ConstraintLayout rewardsContainer = ViewBindings.findChildViewById(rootView, id);
            if (rewardsContainer == null) {
                break missingId;
            }

            id = R.id.rewards_flow;
            Flow rewardsFlow = ViewBindings.findChildViewById(rootView, id);
            if (rewardsFlow == null) {
                break missingId;
            }

            // The root must be a MaterialCardView; any other root type fails this cast.
            return new DetailCardBinding((MaterialCardView) rootView, icon2, label3, label1, timeInfo, boost, icon1, title, rewardsContainer, rewardsFlow);
        }
        // Reached only after a break, with id set to the view that was not found.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
