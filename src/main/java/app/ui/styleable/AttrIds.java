/*
 * Holds two fixed int arrays, each listing its values in ascending order.
 */
package app.ui.styleable;

public final class AttrIds {
    public static final int[] gridAttrs = {2130969282, 2130969779};

    public static final int[] listAttrs = {
            16842931,
            2130969295,
            2130969296,
            2130969297,
            2130969346,
            2130969356,
            2130969357};
}
