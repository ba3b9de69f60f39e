/*
 * Holds one fixed array of thirteen attribute ids, created once in the static initializer. Its
 * order is the index order of any values read against it.
 */
package app.theme;

public final class ThemeAttributes {
    public static final int[] attrIds;

    static {
        attrIds = new int[]{
                16843071,
                16843072,
                2130968755,
                2130968756,
                2130968757,
                2130968759,
                2130968760,
                2130968761,
                2130968926,
                2130968927,
                2130968929,
                2130968930,
                2130968932
        };
    }
}
