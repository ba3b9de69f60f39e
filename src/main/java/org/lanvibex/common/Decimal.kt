/*
 * Represents a signed decimal number as a Long unscaledValue and a base-10 scale, so the value is
 * unscaledValue / 10^scale, with scale kept between 0 and 18 and Long.MIN_VALUE never stored.
 * Every constructor ends in the primary one, whose init block brings out-of-range scales back into
 * range and enforces those limits; the companion's parse, fromLong and Number dispatchers build
 * the parts that the other constructors copy. plus, times, inc and dec align operands through
 * TEN_POWERS and use addChecked and multiplyChecked, which throw ArithmeticException instead of
 * wrapping. Division runs digit-by-digit long division in divide, while round, scale and decimals
 * rescale using the RoundingMode that needsRoundingIncrement interprets. Equality goes through
 * compareTo, and hashCode hashes a copy with trailing zeros stripped, so 1.5 and 1.50 are equal
 * and hash alike.
 */
package org.lanvibex.common

import kotlin.math.abs
import kotlin.math.sign
import kotlinx.serialization.Serializable
import lanvibex.cache.DecimalSerializer

/**
 * Serialization is delegated to DecimalSerializer instead of being generated from the fields.
 */
@Serializable(with = DecimalSerializer::class)
public class Decimal
/**
 * Takes the raw parts as given; the init block may rewrite them, so the stored scale and
 * unscaledValue can differ from these arguments.
 */
public constructor(
    unscaledValue: Long,
    scale: Int,
) : Number(), Comparable<Decimal> {
    // Subtraction is addition of the negation; negating cannot overflow because Long.MIN_VALUE is
    // never stored, so only the addition can throw.
    public operator fun minus(decimal: Decimal): Decimal =
        this + (-decimal)

    // Adds by scaling the operand with the smaller scale up to the larger one, so the sum keeps
    // the larger scale. For example, 1.5 (15, scale 1) + 0.25 (25, scale 2) gives 15 * 10 + 25 =
    // 175 at scale 2, i.e. 1.75. Overflow in either the rescale or the sum throws
    // ArithmeticException.
    public operator fun plus(decimal: Decimal): Decimal =
        when {
            scale - decimal.scale == 0 ->
                Decimal(
                    unscaledValue = addChecked(unscaledValue, decimal.unscaledValue),
                    scale = scale,
                )

            scale - decimal.scale < 0 -> {
                // The scale gap is also the TEN_POWERS index, so it is checked before the array is
                // read.
                checkScale(-(scale - decimal.scale))
                Decimal(
                    unscaledValue =
                        addChecked(
                            multiplyChecked(
                                unscaledValue,
                                TEN_POWERS[-(scale - decimal.scale)],
                            ),
                            decimal.unscaledValue,
                        ),
                    scale = decimal.scale,
                )
            }

            else -> {
                checkScale(scale - decimal.scale)
                Decimal(
                    unscaledValue =
                        addChecked(
                            multiplyChecked(
                                decimal.unscaledValue,
                                TEN_POWERS[scale - decimal.scale],
                            ),
                            unscaledValue,
                        ),
                    scale = scale,
                )
            }
        }

    // Multiplies the unscaled values and adds the scales without rounding, so 1.5 * 1.5 is 225 at
    // scale 2 (2.25). A product whose combined scale exceeds 18 throws ArithmeticException instead
    // of losing digits.
    public operator fun times(decimal: Decimal): Decimal =
        multiplyChecked(unscaledValue, decimal.unscaledValue).let { unscaledValue ->
            val scale: Int =
                scale + decimal.scale
            checkScale(scale)

            Decimal(
                unscaledValue = unscaledValue,
                scale = scale,
            )
        }

    // Only the unscaled value flips sign; the result always fits because the init block rejects
    // Long.MIN_VALUE.
    public operator fun unaryMinus(): Decimal =
        Decimal(
            unscaledValue = -unscaledValue,
            scale = scale,
        )

    public operator fun unaryPlus(): Decimal =
        this

    // Strips trailing zero digits while the scale stays positive, e.g. 1500 at scale 3 becomes 15
    // at scale 1, so numerically equal values reduce to the same pair; hashCode and divide rely on
    // this. Zero, and any value already at scale 0, keeps its parts.
    private fun compact(): Decimal {
        var unscaledValue: Long = unscaledValue
        var scale: Int = scale

        // The even-bit test is a cheap pre-check, since every multiple of ten is even; the abs
        // guard stops zero from being reduced.
        while (
            abs(unscaledValue) >= 10L &&
            scale > 0 &&
            unscaledValue and 1L == 0L &&
            unscaledValue % 10L == 0L
        ) {
            unscaledValue /= 10L
            scale -= 1
        }

        return Decimal(
            unscaledValue = unscaledValue,
            scale = scale,
        )
    }

    public companion object {
        private const val HALF_LONG_MAX_VALUE: Long =
            Long.MAX_VALUE / 2

        private const val HALF_LONG_MIN_VALUE: Long =
            Long.MIN_VALUE / 2

        private const val MIN_SCALE: Int =
            0

        /**
         * Powers of ten from 10^0 to 10^18, the largest that fits in a Long. Its size fixes
         * MAX_SCALE at 18, and scale gaps index it directly throughout.
         */
        private val TEN_POWERS: LongArray =
            longArrayOf(
                1e+00.toLong(),
                1e+01.toLong(),
                1e+02.toLong(),
                1e+03.toLong(),
                1e+04.toLong(),
                1e+05.toLong(),
                1e+06.toLong(),
                1e+07.toLong(),
                1e+08.toLong(),
                1e+09.toLong(),
                1e+10.toLong(),
                1e+11.toLong(),
                1e+12.toLong(),
                1e+13.toLong(),
                1e+14.toLong(),
                1e+15.toLong(),
                1e+16.toLong(),
                1e+17.toLong(),
                1e+18.toLong(),
            )

        /**
         * Declared after TEN_POWERS and before the Decimal constants. Building those constants
         * runs the init block, which reads MAX_SCALE and TEN_POWERS, so declaring either one lower
         * would leave it unset at that point.
         */
        private val MAX_SCALE: Int =
            TEN_POWERS.size - 1

        /**
         * This is one above Long.MIN_VALUE because the init block rejects Long.MIN_VALUE as an
         * unscaled value, which keeps negation and abs in range.
         */
        @JvmStatic
        public val MIN_VALUE: Decimal =
            Decimal(
                unscaledValue = Long.MIN_VALUE + 1,
                scale = 0,
            )

        @JvmStatic
        public val MAX_VALUE: Decimal =
            Decimal(
                unscaledValue = Long.MAX_VALUE,
                scale = 0,
            )

        @JvmStatic
        public val MINUS_ONE: Decimal =
            Decimal(
                unscaledValue = -1L,
                scale = 0,
            )

        @JvmStatic
        public val ZERO: Decimal =
            Decimal(
                unscaledValue = 0L,
                scale = 0,
            )

        @JvmStatic
        public val ONE_TENTH: Decimal =
            Decimal(
                unscaledValue = 1L,
                scale = 1,
            )

        @JvmStatic
        public val ONE: Decimal =
            Decimal(
                unscaledValue = 1L,
                scale = 0,
            )

        @JvmStatic
        public val TEN: Decimal =
            Decimal(
                unscaledValue = 10L,
                scale = 0,
            )

        /**
         * Compares numerically through compareTo. On a tie value1 is returned, so between 1.5 and
         * 1.50 the first argument's scale is kept.
         */
        @JvmStatic
        public fun max(value1: Decimal, value2: Decimal): Decimal =
            if (value1 < value2) {
                value2
            } else {
                value1
            }

        /**
         * Ties also return value1.
         */
        @JvmStatic
        public fun min(value1: Decimal, value2: Decimal): Decimal =
            if (value1 > value2) {
                value2
            } else {
                value1
            }

        /**
         * Lets Decimal be called with a value typed only as Number. Unlike of and valueOf(Number),
         * this fromNumber path throws IllegalStateException for Number subclasses it does not
         * recognise.
         */
        @JvmStatic
        public operator fun invoke(number: Number): Decimal =
            number.fromNumber()

        /**
         * Goes through toDecimal, which parses the toString form of unrecognised Number types
         * instead of rejecting them.
         */
        @JvmStatic
        public fun of(number: Number): Decimal =
            number.toDecimal()

        // Same conversion as invoke; the JVM name keeps it apart from the private Number.fromNumber().
        @JvmStatic
        @JvmName("ofNumber")
        public fun fromNumber(number: Number): Decimal =
            number.fromNumber()

        @JvmStatic
        public fun valueOf(b: Byte): Decimal =
            b.toLong().fromLong()

        /**
         * Uses the character's code, so 'A' gives 65 at scale 0.
         */
        @JvmStatic
        public fun valueOf(c: Char): Decimal =
            c.code.toLong().fromLong()

        /**
         * Converts through Double.toString, so 0.1 becomes exactly 1 at scale 1 and not its binary
         * expansion; exponent forms such as 1.0E-5 are handled by parse.
         */
        @JvmStatic
        public fun valueOf(d: Double): Decimal =
            d.toString().parse()

        @JvmStatic
        public fun valueOf(f: Float): Decimal =
            f.toString().parse()

        @JvmStatic
        public fun valueOf(i: Int): Decimal =
            i.toLong().fromLong()

        @JvmStatic
        public fun valueOf(l: Long): Decimal =
            l.fromLong()

        @JvmStatic
        public fun valueOf(number: Number): Decimal =
            number.toDecimal()

        @JvmStatic
        public fun valueOf(s: Short): Decimal =
            s.toLong().fromLong()

        @JvmStatic
        public fun valueOf(string: String): Decimal =
            string.parse()

        /**
         * Overflow happened exactly when both operands differ in sign from the wrapped result, and
         * the xor test checks this through the sign bit. A sum equal to Long.MIN_VALUE is rejected
         * separately, so results never break the no-MIN_VALUE rule.
         */
        private fun addChecked(x: Long, y: Long): Long =
            (x + y)
                .also { res ->
                    if (res == Long.MIN_VALUE) throw ArithmeticException("Underflow")
                }.also { res ->
                    if ((x.xor(res) and y.xor(res)) < 0L) throw ArithmeticException("Overflow")
                }

        /**
         * Rejects a scale outside 0..18 with ArithmeticException. Callers use it on target scales
         * and also on scale gaps before those gaps index TEN_POWERS.
         */
        private fun checkScale(scale: Int) =
            when {
                scale < 0 ->
                    throw ArithmeticException("Underflow")

                scale > MAX_SCALE ->
                    throw ArithmeticException("Overflow")

                else ->
                    Unit
            }

        /**
         * Compares x * power with y without computing an overflowing product. When |x| exceeds
         * Long.MAX_VALUE / power, the product's magnitude is beyond any Long, so x's sign alone
         * decides: x = 10^18 with power 10 returns 1 whatever y is.
         */
        private fun compareScaled(x: Long, power: Long, y: Long): Int =
            if (abs(x) > Long.MAX_VALUE / power) x.sign else (x * power).compareTo(y)

        /**
         * Maps an exact power of ten to its exponent, e.g. 100 to 2. Any other denominator,
         * including 0 or a negative one, fails the require with IllegalArgumentException.
         */
        private fun denominatorScale(denominator: Long): Int =
            TEN_POWERS.indexOf(denominator).also { index ->
                require(index >= 0) { "Denominator must be a power of 10." }
            }

        /**
         * First compacts both operands and raises the one with the smaller scale to the other's
         * scale, so numerator and denominator are plain integers with the same ratio as the
         * values. It then emits one decimal digit per loop pass. It stops when the remainder is
         * zero and resultDigits has reached preferredScale, or when reaching maxScale or Long
         * overflow forces a final rounding step. The loop counter i becomes the result's scale.
         */
        private fun divide(
            dividend: Decimal,
            divisor: Decimal,
            maxScale: Int,
            preferredScale: Int,
            roundingMode: RoundingMode,
        ): Decimal {
            require(maxScale in MIN_SCALE..MAX_SCALE) {
                "maxScale must lie between $MIN_SCALE and $MAX_SCALE, inclusive."
            }
            require(preferredScale in MIN_SCALE..MAX_SCALE) {
                "preferredScale must lie between $MIN_SCALE and $MAX_SCALE, inclusive."
            }
            require(preferredScale <= maxScale) {
                "preferredScale should be <= maxScale"
            }

            // Compacting first keeps the integers small: 1.50 / 0.50 divides 15 by 5 instead of
            // 150 by 50.
            val dividend: Decimal =
                dividend.compact()

            val divisor: Decimal =
                divisor.compact()

            // Raising a scale only multiplies, so the roundingMode passed here is never applied;
            // the multiply can still throw on overflow.
            var numerator: Long =
                if (dividend.scale < divisor.scale) {
                    dividend.scale(
                        scale = divisor.scale,
                        roundingMode = roundingMode,
                    ).unscaledValue
                } else {
                    dividend.unscaledValue
                }

            var denominator: Long =
                if (divisor.scale < dividend.scale) {
                    divisor.scale(
                        scale = dividend.scale,
                        roundingMode = roundingMode,
                    ).unscaledValue
                } else {
                    divisor.unscaledValue
                }

            // The divisor is checked before the zero-numerator shortcut, so 0 / 0 also throws.
            if (denominator == 0L) {
                throw ArithmeticException("Division by zero")
            }

            // A zero dividend returns zero at preferredScale without running the loop.
            if (numerator == 0L) {
                return Decimal(
                    unscaledValue = 0L,
                    scale = preferredScale,
                )
            }

            var signum: Int =
                1

            // Only mixed signs are normalised: both magnitudes become positive and signum is
            // applied at the end. Two negative operands stay negative, and truncating division of
            // negatives still yields non-negative digits; for example -7 / -2 gives 3 with
            // remainder -1.
            if (numerator > 0L && denominator < 0L ||
                numerator < 0L && denominator > 0L
            ) {
                signum = -1
                numerator = if (numerator > 0L) numerator else -numerator
                denominator = if (denominator > 0L) denominator else -denominator
            }

            // The first digit is the whole integer part of the quotient, possibly several digits
            // long. resultDigits starts at its digit count minus one, so a multi-digit integer
            // part counts toward preferredScale: 100 / 4 with preferredScale 1 stops at once with
            // 25 at scale 0.
            var digit: Long =
                numerator / denominator

            var result: Long =
                digit

            var resultDigits: Int =
                digit.countDigits() - 1

            var i: Int =
                0

            // Long division, one decimal digit per step
            while (true) {
                // Trace for 1 / 4 with preferredScale 1: the first digit is 0, the next passes
                // give 2 and then 25 with i = 2, and the zero remainder with resultDigits 2 ends
                // the loop. The result is 25 at scale 2, i.e. 0.25.
                val remainder: Long =
                    numerator - digit * denominator

                if (remainder == 0L && resultDigits >= preferredScale) {
                    break
                }

                numerator = remainder * 10
                digit = numerator / denominator

                // The bound is tested before result * 10 + digit is computed; -1 marks that the
                // next digit no longer fits.
                val next: Long =
                    if (result > (Long.MAX_VALUE - digit) / 10) -1L else result * 10 + digit

                // Overflow or maxScale reached: round on the next digit and stop
                if (next < 0L || i + 1 > maxScale) {
                    // The digit just computed is the first discarded one. It counts as above half
                    // when it is 5 followed by a nonzero remainder; otherwise it is compared with
                    // 5. For example, 2 / 3 at maxScale 2 reaches 66, the next digit 6 is above
                    // half, and HalfEven rounds to 67, i.e. 0.67.
                    val increment: Boolean =
                        needsRoundingIncrement(
                            sign = signum,
                            comparison =
                                if (digit == 5L && numerator - digit * denominator != 0L) 1 else digit.compareTo(5),
                            oddResult = result and 1L != 0L,
                            roundingMode = roundingMode,
                        )

                    if (increment) {
                        // The magnitude is incremented before signum is applied, so for either
                        // sign the increment moves the result away from zero.
                        result++
                    }
                    break
                }

                i++
                resultDigits++
                result = next
            }

            // i counts the fractional digits kept, so it becomes the scale.
            return Decimal(
                unscaledValue = signum * result,
                scale = i,
            )
        }

        /**
         * Counts decimal digits without a loop. log2 is one more than the bit length, the
         * multiply-and-shift turns it into a decimal estimate, and one TEN_POWERS lookup corrects
         * it. For example, 99 has bit length 7, so log2 = 8, 8 * 1233 >>> 12 = 2, and 99 < 100
         * keeps 2; for 100 the same estimate of 2 is raised to 3. Negatives count their magnitude,
         * and 0 counts as one digit.
         */
        private fun Long.countDigits(): Int =
            when {
                this < 0L ->
                    (-this).countDigits()

                this < 10L ->
                    1

                else -> {
                    // Both branches yield the 64-bit leading-zero count, taken from the high 32
                    // bits when they are nonzero and from the low 32 bits plus 32 otherwise.
                    val hi: Int = this.ushr(32).toInt()
                    val log2: Int =
                        65 - when (hi) {
                            0 ->
                                (this.toInt().countLeadingZeroBits() + 32)

                            else ->
                                hi.countLeadingZeroBits()
                        }

                    val log10: Int =
                        log2.toLong().times(1233).ushr(12).toInt()

                    if (log10 < TEN_POWERS.size && this >= TEN_POWERS[log10]) log10 + 1 else log10
                }
            }

        /**
         * Detects overflow by dividing the wrapped product back by x. A product equal to
         * Long.MIN_VALUE is rejected first, which also rules out the one case where that division
         * could itself overflow.
         */
        private fun multiplyChecked(x: Long, y: Long): Long =
            (x * y)
                .also { res ->
                    if (res == Long.MIN_VALUE) throw ArithmeticException("Underflow")
                }.also { res ->
                    if (x != 0L && res / x != y) throw ArithmeticException("Overflow")
                }

        /**
         * Decides whether the kept magnitude grows by one. The inputs are the value's sign, how
         * the discarded part compares with one half (negative, zero or positive), and whether the
         * kept last digit is odd. Up and Down ignore the discarded part, Ceiling and Floor follow
         * the sign, and Unnecessary always throws, so callers should ask only when digits are
         * actually lost.
         */
        private fun needsRoundingIncrement(
            sign: Int,
            comparison: Int,
            oddResult: Boolean,
            roundingMode: RoundingMode,
        ): Boolean =
            when (roundingMode) {
                RoundingMode.HalfDown,
                RoundingMode.HalfUp,
                RoundingMode.HalfEven,
                ->
                    comparison.compareTo(0).let { compare ->
                        when {
                            compare > 0 ->
                                true

                            compare < 0 ->
                                false

                            else ->
                                when (roundingMode) {
                                    RoundingMode.HalfDown ->
                                        false

                                    RoundingMode.HalfUp ->
                                        true

                                    // Ties go to the even neighbour: an odd kept digit is bumped
                                    // and an even one stays.
                                    RoundingMode.HalfEven ->
                                        oddResult

                                    else ->
                                        throw AssertionError("Unexpected rounding mode.")
                                }
                        }
                    }

                RoundingMode.Up ->
                    true

                RoundingMode.Down ->
                    false

                RoundingMode.Ceiling ->
                    sign > 0

                RoundingMode.Floor ->
                    sign < 0

                RoundingMode.Unnecessary ->
                    throw ArithmeticException("Rounding necessary.")
            }

        /**
         * Dispatches on the runtime type to the matching constructor; a Decimal is returned as it
         * is, and any other Number subclass fails with IllegalStateException.
         */
        private fun Number.fromNumber(): Decimal =
            when (this) {
                is Int ->
                    Decimal(toInt())

                is Long ->
                    Decimal(toLong())

                is Float ->
                    Decimal(toFloat())

                is Double ->
                    Decimal(toDouble())

                is Byte ->
                    Decimal(toByte())

                is Short ->
                    Decimal(toShort())

                is Decimal ->
                    this

                else ->
                    error("Unsupported number specified: $this")
            }

        /**
         * Whole numbers need no fractional digits, so scale 0 keeps the Long exactly.
         */
        private fun Long.fromLong(): Decimal =
            Decimal(
                unscaledValue = this,
                scale = 0,
            )

        /**
         * Byte, Short, Int and Long map exactly through fromLong. Double, Float and any other
         * Number go through their toString form and parse, so an unrecognised type fails only if
         * that string does not parse.
         */
        private fun Number.toDecimal(): Decimal =
            when (this) {
                is Decimal ->
                    this

                is Byte ->
                    toLong().fromLong()

                is Double ->
                    toString().parse()

                is Int ->
                    toLong().fromLong()

                is Long ->
                    fromLong()

                is Short ->
                    toLong().fromLong()

                else ->
                    toString().parse()
            }

        /**
         * Reads an optional exponent first, then folds the fractional digits into the unscaled
         * value, with scale = digits after the point minus the exponent. For "1.0E-5", exp = -5
         * and "1.0" gives unscaled 10 at scale 1 + 5 = 6, i.e. 0.000010. "5E3" takes the no-point
         * branch with scale -3, which init turns into 5000 at scale 0.
         */
        private fun String.parse(): Decimal {
            var string: String =
                this

            val i: Int =
                string.indexOfAny(charArrayOf('e', 'E'))

            val exp: Int =
                if (i >= 0) {
                    // The exponent text must be a valid Int, or toInt throws
                    // NumberFormatException; the mantissa is cut just before the exponent marker.
                    string.substring(i + 1).toInt().also {
                        string = string.substring(0, i)
                    }
                } else {
                    0
                }

            val index: Int =
                string.indexOf(".")

            return when {
                // A trailing point such as "1." is rejected, while a leading one such as ".5"
                // passes and yields 5 at scale 1.
                index == string.lastIndex ->
                    throw IllegalArgumentException("String must not end with point.")

                index >= 0 ->
                    string
                        .substring(0, index)
                        .plus(string.substring(index + 1))
                        .let { decimal ->
                            val decimalDigits: Int =
                                string.length - index - 1 - exp

                            when {
                                // With more than 18 fractional digits, the surplus low digits are
                                // cut off, truncating toward zero. For example, "1.25E-17" asks
                                // for scale 19, so "125" keeps "12" at scale 18. If every digit is
                                // dropped, or only a minus sign remains, the result is zero.
                                decimalDigits > MAX_SCALE ->
                                    Decimal(
                                        unscaledValue =
                                            decimal.substring(0, (decimal.length - (decimalDigits - MAX_SCALE)).coerceAtLeast(0))
                                                .let { kept -> if (kept.isEmpty() || kept == "-") 0L else kept.toLong() },
                                        scale =
                                            MAX_SCALE,
                                    )

                                else ->
                                    Decimal(
                                        unscaledValue = decimal.toLong(),
                                        scale = decimalDigits,
                                    )
                            }
                        }

                else ->
                    Decimal(
                        unscaledValue = string.toLong(),
                        scale = -exp,
                    )
            }
        }
    }

    public val decimals: Int get() = scale

    // This is 10^scale, one whole unit in unscaled terms; inc and dec step by it.
    public val fractionDenominator: Long get() = TEN_POWERS[scale]

    // Takes the sign of the value because Kotlin's % truncates: -3.25 (unscaled -325, scale 2)
    // gives -25, and whole numbers at scale 0 give 0.
    public val fractionNumerator: Long get() =
        if (scale == 0) {
            0L
        } else {
            unscaledValue % fractionDenominator
        }

    // Digits of the unscaled value, so trailing zeros count: 1.50 has precision 3 and zero has 1.
    public val precision: Int get() = unscaledValue.countDigits()

    public val signum: Int get() = unscaledValue.sign

    // Always within 0..18 once init has run.
    public val scale: Int

    // Never Long.MIN_VALUE once init has run.
    public val unscaledValue: Long

    // Each of these converts first and then copies the resulting parts through the private
    // constructor, so all of them pass through the same init checks.
    public constructor(b: Byte) : this(b.toLong().fromLong())

    public constructor(c: Char) : this(c.code.toLong().fromLong())

    public constructor(d: Double) : this(d.toString().parse())

    public constructor(f: Float) : this(f.toString().parse())

    public constructor(i: Int) : this(i.toLong().fromLong())

    public constructor(l: Long) : this(l.fromLong())

    public constructor(s: Short) : this(s.toLong().fromLong())

    public constructor(string: String) : this(string.parse())

    // Builds value plus numerator / denominator; the denominator must be a power of ten and sets
    // the scale. For a negative value the numerator is subtracted, so (-3, 25, 100) gives -325 at
    // scale 2, i.e. -3.25. A negative amount below one needs value 0 with a negative numerator,
    // e.g. (0, -25, 100) gives -0.25.
    @Suppress("ConvertSecondaryConstructorToPrimary")
    public constructor(
        value: Long,
        fractionNumerator: Long,
        fractionDenominator: Long,
    ) : this(
        unscaledValue =
            if (value >= 0L) {
                value * fractionDenominator + fractionNumerator
            } else {
                value * fractionDenominator - fractionNumerator
            },
        scale = denominatorScale(fractionDenominator),
    )

    private constructor(decimal: Decimal) : this(decimal.unscaledValue, decimal.scale)

    // Brings the scale into 0..18 before storing. A negative scale multiplies the unscaled value
    // up, e.g. (5, -2) becomes 500 at scale 0, and a scale above 18 drops the excess low digits,
    // truncating toward zero. The sign check afterwards rejects any result whose sign changed,
    // such as (5, 19) shrinking to 0. It reads the signum property, so it must follow the two
    // assignments.
    init {
        val originalSignum: Int = unscaledValue.sign

        var unscaledValue: Long = unscaledValue
        var scale: Int = scale

        when {
            scale < MIN_SCALE -> {
                val scaled: Long = unscaledValue * TEN_POWERS[-scale]
                // Overflow in the scale-up is caught by dividing back and comparing, and it
                // surfaces as IllegalArgumentException, not ArithmeticException.
                require(scaled / TEN_POWERS[-scale] == unscaledValue) {
                    "Overflow occurred, please ensure that the value is within bounds."
                }
                unscaledValue = scaled
                scale = MIN_SCALE
            }

            scale > MAX_SCALE -> {
                unscaledValue /= TEN_POWERS[scale - MAX_SCALE]
                scale = MAX_SCALE
            }
        }

        this.scale = scale
        this.unscaledValue = unscaledValue

        require(originalSignum == signum) {
            "Overflow occurred, please ensure that the value is within bounds."
        }
        require(unscaledValue != Long.MIN_VALUE) {
            "Unscaled value must not be Long.MIN_VALUE."
        }
        require(scale in MIN_SCALE..MAX_SCALE) {
            "Scale must lie between $MIN_SCALE and $MAX_SCALE, inclusive."
        }
    }

    public fun abs(): Decimal =
        if (signum >= 0) {
            this
        } else {
            unaryMinus()
        }

    // Subtracts one whole unit at the current scale, e.g. 1.25 (125, scale 2) steps down by 100 to
    // 0.25; overflow throws ArithmeticException.
    public operator fun dec(): Decimal =
        Decimal(
            unscaledValue = addChecked(unscaledValue, -fractionDenominator),
            scale = scale,
        )

    // Defaults to RoundingMode.Down, whereas round defaults to HalfEven and scale to Unnecessary.
    // Taking 1.27 to one decimal therefore gives 1.2, 1.3 or an exception respectively.
    public fun decimals(decimals: Int): Decimal =
        decimals(
            decimals = decimals,
            roundingMode = RoundingMode.Down,
        )

    // Rounds with HalfEven and allows up to 18 fractional digits; the preferred scale comes from
    // div(decimal, roundingMode).
    public operator fun div(decimal: Decimal): Decimal =
        this.div(decimal, RoundingMode.HalfEven)

    // Equality is numeric through compareTo, so 1.5 equals 1.50 even though their stored fields
    // differ; hashCode compacts to stay consistent with this.
    override fun equals(other: Any?): Boolean =
        other is Decimal && this.compareTo(other) == 0

    // Renders the unscaled digits and left-pads them with zeros so at least one digit precedes the
    // separator. It then inserts grouping separators every three digits, leftward from the decimal
    // separator or from the end, stopping before the sign. For example, 5 at scale 3 becomes
    // "0.005", and 1234567 at scale 2 with ',' becomes "12,345.67".
    public fun formattedString(
        decimalSeparator: Char,
        groupingSeparator: Char?,
    ): String {
        val sb: StringBuilder =
            StringBuilder(unscaledValue.toString())

        val hasSign: Boolean =
            unscaledValue < 0L

        var s: Int =
            sb.length

        if (scale > 0) {
            var zeroes: Int =
                sb.length - scale - if (hasSign) 1 else 0

            // zeroes counts the integer digits, and padding raises it to one: -5 at scale 3 starts
            // at -2 and gains three zeros, giving "-0.005".
            while (zeroes < 1) {
                zeroes += 1
                sb.insert(if (hasSign) 1 else 0, '0')
            }
            s =
                zeroes + if (hasSign) 1 else 0
            sb.insert(s, decimalSeparator)
        }

        // Runs only when a grouping separator is given; s walks left in steps of three and stops
        // once it would reach the sign or the start.
        while (groupingSeparator != null) {
            s -= 3
            if (s <= if (hasSign) 1 else 0) {
                break
            }
            sb.insert(s, groupingSeparator)
        }

        return sb.toString()
    }

    // Hashes the compacted form so numerically equal values agree: 1.50 and 1.5 both hash as (15,
    // scale 1). Zero adds no scale term, matching equals for zeros at any scale.
    override fun hashCode(): Int {
        val compact: Decimal =
            compact()

        return 31 * ((compact.unscaledValue xor (compact.unscaledValue ushr 32)).toInt()) +
            if (compact.unscaledValue == 0L) 0 else compact.scale
    }

    // Adds one whole unit at the current scale, mirroring dec.
    public operator fun inc(): Decimal =
        Decimal(
            unscaledValue = addChecked(unscaledValue, fractionDenominator),
            scale = scale,
        )

    public fun isNegative(): Boolean =
        signum < 0

    // Uses numeric equality, so zero at any scale counts.
    public fun isZero(): Boolean =
        ZERO == this

    // Rounds to a whole number with HalfEven, so 2.5 gives 2 and 3.5 gives 4.
    public fun round(): Decimal =
        round(0)

    // Uses Unnecessary, so lowering the scale throws ArithmeticException whenever a nonzero digit
    // would be dropped; dropping zeros or raising the scale succeeds.
    public fun scale(scale: Int): Decimal =
        scale(
            scale = scale,
            roundingMode = RoundingMode.Unnecessary,
        )

    // Narrows through Int, so values outside the Byte range wrap instead of clamping.
    override fun toByte(): Byte =
        toLong().toInt().toByte()

    // Divides in floating point, so the result is the nearest double, not always the exact
    // decimal.
    override fun toDouble(): Double =
        unscaledValue.toDouble() / TEN_POWERS[scale]

    override fun toFloat(): Float =
        toDouble().toFloat()

    override fun toInt(): Int =
        toLong().toInt()

    // Integer division truncates toward zero, so -2.7 gives -2.
    override fun toLong(): Long =
        unscaledValue / TEN_POWERS[scale]

    override fun toShort(): Short =
        toLong().toInt().toShort()

    override fun toString(): String =
        formattedString(
            decimalSeparator = '.',
            groupingSeparator = null,
        )

    public fun truncate(): Decimal =
        truncate(0)

    // Aligns scales through compareScaled, which avoids overflowing the rescale. For example, 1.5
    // (15, scale 1) against 1.50 (150, scale 2) compares 15 * 10 with 150 and returns 0. The else
    // branch swaps the operands so the side with the smaller scale is the one scaled up, then
    // negates the result.
    override fun compareTo(other: Decimal): Int =
        when {
            scale - other.scale == 0 ->
                unscaledValue.compareTo(other.unscaledValue)

            scale - other.scale < 0 -> {
                checkScale(-(scale - other.scale))
                compareScaled(unscaledValue, TEN_POWERS[-(scale - other.scale)], other.unscaledValue)
            }

            else -> {
                checkScale(scale - other.scale)
                -compareScaled(other.unscaledValue, TEN_POWERS[scale - other.scale], unscaledValue)
            }
        }

    // Raising the scale pads with zeros by multiplying; lowering it delegates to round with the
    // given mode.
    public fun decimals(
        decimals: Int,
        roundingMode: RoundingMode,
    ): Decimal =
        when {
            scale - decimals == 0 ->
                this

            scale - decimals < 0 -> {
                checkScale(-(scale - decimals))
                Decimal(
                    unscaledValue =
                        multiplyChecked(
                            unscaledValue,
                            TEN_POWERS[-(scale - decimals)],
                        ),
                    scale = decimals,
                )
            }

            else ->
                round(decimals, roundingMode)
        }

    // Fixes both maxScale and preferredScale to scale and rounds with HalfEven, so scale must lie
    // in 0..18 or divide throws IllegalArgumentException.
    public fun div(
        decimal: Decimal,
        scale: Int,
    ): Decimal =
        divide(
            dividend = this,
            divisor = decimal,
            maxScale = scale,
            preferredScale = scale,
            roundingMode = RoundingMode.HalfEven,
        )

    public fun round(roundingMode: RoundingMode): Decimal =
        round(0, roundingMode)

    // Follows the same path as decimals(decimals, roundingMode): raising multiplies, lowering
    // rounds.
    public fun scale(
        scale: Int,
        roundingMode: RoundingMode,
    ): Decimal =
        when {
            this.scale - scale == 0 ->
                this

            this.scale - scale < 0 -> {
                checkScale(-(this.scale - scale))
                Decimal(
                    unscaledValue =
                        multiplyChecked(unscaledValue, TEN_POWERS[-(this.scale - scale)]),
                    scale = scale,
                )
            }

            else ->
                round(scale, roundingMode)
        }

    public fun truncate(decimals: Int): Decimal =
        round(decimals, RoundingMode.Down)

    // The preferred scale is this.scale minus the divisor's scale, or 0 when the divisor has more
    // decimals. For example, 1.50 / 0.5 yields 30 at scale 1, i.e. 3.0, and other quotients may
    // use up to 18 digits before rounding.
    public fun div(decimal: Decimal, roundingMode: RoundingMode): Decimal {
        // Minimum scale that must be preserved during this division.
        val preferredScale: Int =
            scale.coerceAtLeast(decimal.scale) - decimal.scale

        return divide(
            dividend = this,
            divisor = decimal,
            maxScale = MAX_SCALE,
            preferredScale = preferredScale,
            roundingMode = roundingMode,
        )
    }

    public fun round(decimals: Int): Decimal =
        round(decimals, RoundingMode.HalfEven)

    // Only lowers the scale; when decimals is at least scale, the value is returned unchanged, not
    // padded. The kept quotient truncates toward zero, the dropped part is compared with half of
    // 10^gap, and the magnitude grows by one if the mode says so. For 2.345 to 2 decimals, the
    // dropped 5 is exactly half, so HalfEven keeps 2.34 and HalfUp gives 2.35. A negative decimals
    // rounds left of the point: 1234 with -1 gives 123 at scale -1, which init turns into 1230.
    public fun round(
        decimals: Int,
        roundingMode: RoundingMode,
    ): Decimal =
        when {
            scale - decimals > 0 -> {
                val unscaledValue: Long = unscaledValue
                val scale: Int = scale - decimals
                checkScale(scale)
                val multiplier: Long = TEN_POWERS[scale]

                val divisor: Long = unscaledValue / multiplier
                val discarded: Long =
                    multiplyChecked(divisor, multiplier).let { v ->
                        abs(addChecked(this.unscaledValue, -v))
                    }

                // When discarded is zero nothing is lost, so exact values never reach
                // needsRoundingIncrement and never throw under Unnecessary.
                val increment: Boolean =
                    discarded != 0L && needsRoundingIncrement(
                        sign = signum,
                        comparison =
                            when {
                                discarded == TEN_POWERS[scale].floorDiv(2) ->
                                    0

                                discarded > TEN_POWERS[scale].floorDiv(2) ->
                                    1

                                else ->
                                    -1
                            },
                        oddResult = divisor and 1L != 0L,
                        roundingMode = roundingMode,
                    )

                // Adding signum rather than 1 moves a negative value away from zero, so -2.345
                // with HalfUp becomes -235 at scale 2.
                val result: Long = addChecked(divisor, if (increment) signum.toLong() else 0L)
                Decimal(result, decimals)
            }

            else ->
                this
        }

    // Same as div(decimal, scale), but the caller chooses how the final digit is rounded.
    public fun div(
        decimal: Decimal,
        scale: Int,
        roundingMode: RoundingMode,
    ): Decimal =
        divide(
            dividend = this,
            divisor = decimal,
            maxScale = scale,
            preferredScale = scale,
            roundingMode = roundingMode,
        )
}
