/*
 * Maps an animation fraction onto a curve given as evenly spaced sample values, handing the two
 * samples around the input and the fraction between them to LogBuilder.interpolate; inputs at or
 * beyond either end are pinned to 0 or 1.
 */
package app.animation;

import util.LogBuilder;

import android.view.animation.Interpolator;

public abstract class KeyframeInterpolator implements Interpolator {
    public final float[] values;
    public final float stepSize;

    public KeyframeInterpolator(final float[] values) {
        this.values = values;
        this.stepSize = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(final float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        final float[] values = this.values;
        // Needs at least two values. Example: with 5 values stepSize is 0.25, so input 0.6 gives
        // min 2 and scale (0.6 - 0.5) / 0.25 = 0.4.
        final int min = Math.min((int)(input * (values.length - 1)), values.length - 2);
        final float stepSize = this.stepSize;
        final float scale = (input - min * stepSize) / stepSize;
        final float startValue = values[min];
        return LogBuilder.interpolate(values[min + 1], startValue, scale, startValue);
    }
}
