/*
 * Inflates or wraps the view_premium_survey_item layout and exposes nine views below its
 * FrameLayout root as final fields. Both inflate overloads hand the inflated root to bind, which
 * searches for each id in a fixed order and constructs the binding only when every view is
 * present; the first one missing ends the search and is named, by resource name, in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class FrameCardBinding implements ViewBinding {
    /**
     * The root FrameLayout is distinct from the flag FrameLayout field, which bind finds below it
     * by id.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The card is found below the root by id rather than being the root, so the lookup depends
     * only on its id and class.
     */
    @NonNull
    public final MaterialCardView premiumSurvey;

    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final CommonText title;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final CommonText subtitle;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Flow is a ConstraintLayout helper view; it is required like the others, so removing it from
     * the layout makes bind throw.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final FrameLayout flag;

    private FrameCardBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialCardView premiumSurvey,
            @NonNull AppCompatImageView badge,
            @NonNull CommonText title,
            @NonNull AppCompatImageView image,
            @NonNull CommonText caption,
            @NonNull CommonText subtitle,
            @NonNull ConstraintLayout container,
            @NonNull Flow flow,
            @NonNull FrameLayout flag) {
        this.rootView = rootView;
        this.premiumSurvey = premiumSurvey;
        this.badge = badge;
        this.title = title;
        this.image = image;
        this.caption = caption;
        this.subtitle = subtitle;
        this.container = container;
        this.flow = flow;
        this.flag = flag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false attach: the root is returned detached and without layout params
        // derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root for bind; when
        // attachToParent is true the root is added by hand below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_premium_survey_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameCardBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id comes before its search, so on a break id names the missing view;
        // with badge absent, for example, only premium_survey has been found and the message names
        // badge.
        missingId: {
            id = R.id.premium_survey;
            MaterialCardView premiumSurvey = ViewBindings.findChildViewById(rootView, id);
            if (premiumSurvey == null) {
                break missingId;
            }

            id = R.id.badge;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.title;
            CommonText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.caption;
            CommonText caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.subtitle;
            CommonText subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.flag;
            FrameLayout flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new FrameCardBinding((FrameLayout) rootView, premiumSurvey, badge, title, image, caption, subtitle, container, flow, flag);
        }
        // Only the first missing id is reported even if several are absent, since the search stops
        // at it.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
