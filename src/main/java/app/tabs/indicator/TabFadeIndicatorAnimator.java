package app.tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/**
 * [TabFadeIndicatorAnimator] defines a "In-Place Cross-Fade" animation.
 *
 * Instead of the indicator physically moving from one tab to another, it fades out
 * at the old position and fades in at the new position.
 */
public final class TabFadeIndicatorAnimator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(
        TabLayout tabLayout,
        View startTab,
        View endTab,
        float fraction,
        @NonNull Drawable indicator
    ) {
        // First half uses the start tab's bounds, second half the end tab's
        View closerTab = fraction < 0.5f ? startTab : endTab;
        RectF bounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, closerTab);
        float alpha;
        if (fraction < 0.5f) {
            // First half: Fade out the current (start) indicator
            alpha = AnimationUtils.lerp(1f, 0f, 0f, 0.5f, fraction);
        } else {
            // Second half: Fade in the new (end) indicator
            alpha = AnimationUtils.lerp(0f, 1f, 0.5f, 1f, fraction);
        }
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
        // Alpha in 0..1 is scaled to the drawable's 0..255 range, and truncation turns 0.5 into
        // 127.
        indicator.setAlpha((int) (alpha * 255));
    }
}
