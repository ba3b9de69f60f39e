/*
 * Five public static final int arrays, assigned once in the static initializer, holding 5, 8, 10,
 * 12 and 2 ids; the array references cannot be reassigned.
 */
package styleable;

// Attribute id arrays used when reading styled attributes.
public final class AttributeIds {
    public static final int[] stateAttrs;
    public static final int[] layoutAttrs;
    public static final int[] textAttrs;
    public static final int[] paddingAttrs;
    public static final int[] sizeAttrs;

    static {
        // stateAttrs and sizeAttrs both start with the same id, 16843173.
        stateAttrs = new int[]{
                16843173,
                16843551,
                16844359,
                2130968630,
                2130969283
        };
        // layoutAttrs holds eight consecutive ids, each one greater than the last by one.
        layoutAttrs = new int[]{
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154
        };
        textAttrs = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969142,
                2130969157,
                2130969159,
                2130969160,
                2130970005
        };
        // Entries are in ascending numeric order here, as in the other arrays.
        paddingAttrs = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        sizeAttrs = new int[]{
                16843173,
                16844052
        };
    }
}
