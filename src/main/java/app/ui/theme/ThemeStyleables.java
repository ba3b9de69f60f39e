/*
 * Holds fixed int arrays, one per field, each listing its values in ascending order. Code that
 * reads these arrays by position depends on that order, so inserting a value shifts the index of
 * every value after it.
 */
package app.ui.theme;

public final class ThemeStyleables {
    public static final int[] buttonAttrs = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130968990,
            2130968991,
            2130968992,
            2130968996,
            2130969555,
            2130969616};
    public static final int[] cardAttrs = {
            2130970012
    };
    /**
     * chipGroupAttrs below repeats the first four values here, and the last value here is also the
     * single value of cardAttrs.
     */
    public static final int[] chipAttrs = {16842930, 16843256, 2130969057, 2130969058, 2130970012};
    public static final int[] spinnerAttrs = {16843239, 2130969236, 2130969572};
    public static final int[] chipGroupAttrs = {16842930, 16843256, 2130969057, 2130969058};
    public static final int[] tabAttrs = {16843039, 16843040, 2130969473, 2130969480};
    /**
     * textAppearanceAttrs is the longest array here, with thirty-six values.
     */
    public static final int[] textAppearanceAttrs = {
            16842754,
            16842765,
            16842766,
            16842994,
            16843233,
            16843238,
            16843240,
            16843241,
            16843242,
            16843243,
            16843244,
            16843245,
            16843246,
            16843491,
            16844124,
            16844129,
            2130968625,
            2130968627,
            2130968982,
            2130968986,
            2130969039,
            2130969043,
            2130969164,
            2130969205,
            2130969210,
            2130969246,
            2130969279,
            2130969291,
            2130969571,
            2130969599,
            2130969696,
            2130969714,
            2130969735,
            2130969799,
            2130969954,
            2130970032};
    public static final int[] sliderAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968997, 2130969800, 2130969801, 2130969809, 2130969810};
    /**
     * sheetAttrs holds exactly the same ten values, in the same order, as sliderAttrs.
     */
    public static final int[] sheetAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968997, 2130969800, 2130969801, 2130969809, 2130969810};
    /**
     * badgeAttrs keeps the first three and the sixth to eighth values of sliderAttrs.
     */
    public static final int[] badgeAttrs = {16843247, 16843248, 16843249, 2130968997, 2130969800, 2130969801};
    public static final int[] switchAttrs = {16842994, 16843062, 2130968620, 2130969488, 2130969693, 2130969723, 2130970007};
}
