package app.tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/**
 * [TabSlideIndicatorAnimator] moves the two edges of the tab indicator at different rates,
 * so the indicator stretches toward the new tab and then contracts onto it.
 */
public final class TabSlideIndicatorAnimator extends TabIndicatorInterpolator {
    /**
     * Called as the indicator moves between tabs. fraction sets how far each edge has travelled
     * from startTab's bounds toward endTab's bounds.
     */
    @Override
    public final void updateIndicatorForOffset(
        TabLayout tabLayout,
        View startTab,
        View endTab,
        float fraction,
        @NonNull Drawable indicator
    ) {
        // Indicator bounds for both tabs
        RectF startBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTab);
        RectF endBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTab);
        float startLeft;
        float endLeft;
        // The leading edge runs on sin and the trailing edge on 1 - cos. At fraction 0.5, sin
        // gives about 0.707 and 1 - cos about 0.293, so the indicator is wider than either tab.
        // Both curves are 0 at 0 and 1 at 1, so the indicator starts and ends exactly on a tab.
        if (startBounds.left < endBounds.left) {
            // Moving right: the left edge starts slowly, the right edge starts quickly.
            startLeft = (float) (1.0 - Math.cos((fraction * Math.PI) / 2.0));
            endLeft = (float) Math.sin((fraction * Math.PI) / 2.0);
        } else {
            // Moving left: the left edge starts quickly, the right edge starts slowly.
            startLeft = (float) Math.sin((fraction * Math.PI) / 2.0);
            endLeft = (float) (1.0 - Math.cos((fraction * Math.PI) / 2.0));
        }
        // Calculate the interpolated left and right coordinates
        int left = AnimationUtils.lerp((int) startBounds.left, (int) endBounds.left, startLeft);
        int right = AnimationUtils.lerp((int) startBounds.right, (int) endBounds.right, endLeft);
        // Apply the new bounds to the indicator drawable
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }
}
