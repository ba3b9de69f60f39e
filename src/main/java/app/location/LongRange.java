package app.location;

import java.io.Serializable;

/**
 * Pair of long bounds; equality compares both min and max.
 */
public final class LongRange implements Serializable {
    public final long max;
    public final long min;

    /**
     * No check that j <= j2 here; callers keep min <= max.
     */
    public LongRange(long j, long j2) {
        this.min = j;
        this.max = j2;
    }

    /**
     * Builds the range [j, j]; a negative j throws IllegalArgumentException.
     */
    public static LongRange single(long j) {
        if (0 <= j) {
            return new LongRange(j, j);
        }
        throw new IllegalArgumentException("Minimum value must be less than maximum value");
    }

    public final boolean contains(long j) {
        return j >= 0 && j <= this.max;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LongRange)) {
            return false;
        }
        LongRange longInfinityRange = (LongRange) obj;
        longInfinityRange.getClass();
        return this.min == longInfinityRange.min && this.max == longInfinityRange.max;
    }

    @Override
    public final int hashCode() {
        return (int) 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(0);
        sb.append(" - ");
        sb.append(this.min);
        // Max is printed only when it differs from min.
        if (this.min != this.max) {
            sb.append('/');
            sb.append(this.max);
        }
        return sb.toString();
    }
}
