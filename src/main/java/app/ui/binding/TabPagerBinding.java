/*
 * Connects the fragment_app_onboarding layout to typed fields for its title, caption, ViewPager2,
 * speech bubble, tab row and primary button. inflate creates the ConstraintLayout root and hands
 * it to bind, which resolves the six children by id and throws a NullPointerException naming the
 * first absent one. Only a fully resolved set reaches the private constructor, so no field is ever
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.SpeechBubble;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CommonText title;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final SpeechBubble bubble;

    /**
     * Only the reference is kept; this class does not connect the tabs to the pager.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final CommonButton buttonPrimary;

    private TabPagerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CommonText title,
            @NonNull CommonText caption,
            @NonNull ViewPager2 pager,
            @NonNull SpeechBubble bubble,
            @NonNull TabLayout tabs,
            @NonNull CommonButton buttonPrimary) {
        this.rootView = rootView;
        this.title = title;
        this.caption = caption;
        this.pager = pager;
        this.bubble = bubble;
        this.tabs = tabs;
        this.buttonPrimary = buttonPrimary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach; the caller places getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so parent only supplies layout params; the view is added below when
        // asked.
        View root = inflater.inflate(R.layout.fragment_app_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that failed.
        int id;
        missingId: {
            // Order is title, caption, pager, bubble, tabs, button_primary; with bubble and tabs
            // missing, the message names bubble.
            id = R.id.title;
            CommonText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.caption;
            CommonText caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.bubble;
            // Resolved as SpeechBubble; a child of another class with this id fails the cast here.
            SpeechBubble bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.button_primary;
            CommonButton buttonPrimary = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrimary == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new TabPagerBinding((ConstraintLayout) rootView, title, caption, pager, bubble, tabs, buttonPrimary);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
