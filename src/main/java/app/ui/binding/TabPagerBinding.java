package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.SpeechBubble;
import com.google.android.material.tabs.TabLayout;

import Y0.a_2;

public final class TabPagerBinding implements a_2 {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SpeechBubble bubble;

    @NonNull
    public final CommonButton buttonPrimary;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final ViewPager2 pager;


    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final CommonText title;

    /**
     * title is filled from the second argument, named content, and pager from the third, named
     * container. The other views keep their own names.
     */
    public TabPagerBinding(@NonNull ConstraintLayout rootView,
                           @NonNull CommonText content,
                           @NonNull ViewPager2 container,
                           @NonNull CommonButton buttonPrimary,
                           @NonNull TabLayout tabs,
                           @NonNull CommonText caption,
                           @NonNull SpeechBubble bubble) {
        this.rootView = rootView;
        this.buttonPrimary = buttonPrimary;
        this.tabs = tabs;
        this.title = content;
        this.pager = container;
        this.bubble = bubble;
        this.caption = caption;
    }

    /**
     * Returns the ConstraintLayout root.
     */
    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}
