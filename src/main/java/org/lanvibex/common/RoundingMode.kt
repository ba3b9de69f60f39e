package org.lanvibex.common

/**
 * How [Decimal] drops digits it cannot keep. The modes mean the same as those of
 * java.math.RoundingMode: Up/Down round away from/toward zero, Ceiling/Floor toward positive/negative
 * infinity, the Half modes round to the nearest neighbour and differ only on ties, and Unnecessary
 * asserts that no digit is lost.
 */
enum class RoundingMode {
    Up,
    Down,
    Ceiling,
    Floor,
    HalfUp,
    HalfDown,
    HalfEven,
    Unnecessary;
}
