/*
 * Holds stateless helpers in a companion object, so callers use them without an instance and no
 * call depends on an earlier one. The range checks throw IndexOutOfBoundsException with a message
 * naming the bad value, but a negative size becomes IllegalArgumentException instead. The
 * exact-arithmetic functions let the operation wrap first and then detect overflow by sign tests
 * or by dividing back, throwing ArithmeticException. The byte helpers check lengths before they
 * allocate or write anything. The navigation helper walks from a graph up through its parents.
 */
package app.location

import app.notification.db.MoshiProvider
import au.com.melmeren.model.RemoteConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okio.BufferedSource
import okio.buffer
import okio.source
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException

/**
 * Static helpers: byte and range checks, exact arithmetic, the stored remote config and the
 * navigation destinations a controller can reach.
 */
class PrimitiveUtils(val kind: Int) {

    companion object {
        fun xorRange(xOffset: Int, yOffset: Int, length: Int, x: ByteArray, y: ByteArray): ByteArray {
            // Written as size minus length rather than offset plus length, so a large offset
            // cannot overflow past the check; x of size 8 with xOffset 5 and length 4 gives 8 - 4
            // = 4 < 5 and throws.
            if (length < 0 || x.size - length < xOffset || y.size - length < yOffset) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor "
                            + "result in out-of-bond accesses.")
            }
            val result = ByteArray(length)
            for (i in 0 until length) {
                result[i] = (x[i + xOffset].toInt() xor y[i + yOffset].toInt()).toByte()
            }
            return result
        }

        fun xor(x: ByteArray, y: ByteArray): ByteArray {
            // If y were longer, xorRange would quietly use only its first x.size bytes, so a
            // length mismatch throws IllegalArgumentException here instead.
            require(x.size == y.size) { "The lengths of x and y should match." }
            return xorRange(/* xOffset= */ 0, /* yOffset= */ 0, x.size, x, y)
        }


        fun lookupValue(str: String?, sourceLids: Array<String?>, destLids: Array<String?>): String? {
            // The arrays act as parallel columns of a mapping, so a match at sourceLids[i] returns
            // destLids[i]; only indices present in both arrays are searched.
            val min = Math.min(sourceLids.size, destLids.size)

            for (i in 0 until min) {
                // The first match wins when sourceLids holds duplicates, and a null str matches a
                // null entry.
                if (str == sourceLids[i]) {
                    return destLids[i]
                }

            }

            // Null means either no match or a match whose destination entry is null; callers
            // cannot tell these apart.
            return null
        }


        /**
         * Kotlin == checks for null before calling equals, so two nulls give true and a single
         * null gives false.
         */
        fun equalsNullable(a: Any?, b: Any?) = a == b

        fun readRemoteConfig(rcFile: File): Any? {
            try {
                val moshi = MoshiProvider.moshi as Moshi
                // The adapter is typed as returning Any?, so the parsed RemoteConfig comes back
                // untyped; nullSafe makes a JSON null literal yield null.
                val jsonAdapter = moshi.adapter(RemoteConfig::class.java) as JsonAdapter<Any?>
                val source = FileInputStream(rcFile).source().buffer() as BufferedSource

                // A zero-byte file returns null without ever reaching the parser.
                val config = if (source.exhausted()) null else jsonAdapter.nullSafe().fromJson(source)
                (source).close()
                return config
            } catch (e: Exception) {
                // Any failure, such as a missing file or malformed JSON, is printed and falls
                // through to the null return, the same result as an empty file.
                e.printStackTrace()
            }
            return null
        }


        // Preconditions
        fun formatBoundsMessage(desc: String, value: Int, limit: Int): String {
            // Only meant for values already known to be out of range: a negative value is reported
            // first, then a negative limit throws, and anything else is assumed to exceed the
            // limit, e.g. ("index", 7, 5) gives "index (7) must not be greater than size (5)".
            return if (value < 0) {
                String.format("%s (%s) must not be negative", desc, value)
            } else if (limit < 0) {
                throw IllegalArgumentException("negative size: " + limit)
            } else { // value > limit
                String.format("%s (%s) must not be greater than size (%s)", desc, value, limit
                )
            }
        }

        fun checkElementIndex(index: Int, size: Int) {
            // Valid indexes run from 0 to size - 1, so index equal to size fails; size 3 with
            // index 3 gives "index (3) must be less than size (3)".
            if (index < 0 || index >= size) {
                val msg = if (index < 0) {
                    // index < 0
                    String.format("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    // Index 0 with size -1 reaches here: the bad input is the size, so the
                    // exception type differs.
                    throw IllegalArgumentException("negative size: " + size)
                } else { // index >= size
                    String.format("%s (%s) must be less than size (%s)", "index", index, size
                    )
                }
                throw IndexOutOfBoundsException(msg)
            }
        }

        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index may equal size, because a position can sit just past
            // the last element; size 3 accepts 0 through 3.
            if (index < 0 || index > size) {
                val msg = formatBoundsMessage("index", index, size)
                throw IndexOutOfBoundsException(msg)
            }
        }

        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Requires 0 <= start <= end <= size, so an empty range with start equal to end
            // passes.
            if (start < 0 || end < start || end > size) {
                // A bad start is reported before a bad end; start 2, end 1, size 5 has both in
                // range, so the message becomes "end index (1) must not be less than start index
                // (2)".
                val msg = if (start < 0 || start > size) {
                    // start < 0 || start > size
                    formatBoundsMessage("start index", start, size)
                } else if (end >= 0 && end <= size) {
                    // 0 <= end <= size so end < start
                    String.format("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    formatBoundsMessage("end index", end, size)
                }
                throw IndexOutOfBoundsException(msg)
            }
        }

        fun compareLong(x: Long, y: Long): Int {
            // Returns only -1, 0 or 1 and never subtracts, so Long.MIN_VALUE against
            // Long.MAX_VALUE cannot overflow.
            return if (x < y) -1 else if (x > y) 1 else 0
        }

        @Throws(GeneralSecurityException::class)
        fun concatBytes(vararg bytesToConcat: ByteArray?): ByteArray {
            var totalLength = 0
            for (bytes in bytesToConcat) {
                // Comparing against MAX_VALUE minus the next size keeps the running total from
                // ever overflowing; a null argument throws NullPointerException here, before any
                // allocation.
                if (totalLength > Int.MAX_VALUE - bytes!!.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                totalLength += bytes.size
            }
            // With no arguments the total stays 0 and an empty array is returned.
            val res = ByteArray(totalLength)
            var pos = 0
            for (bytes in bytesToConcat) {
                // Arrays are copied in argument order, each starting where the previous ended;
                // sizes 2 and 3 put the second array at positions 2 through 4.
                System.arraycopy(bytes, 0, res, pos, bytes!!.size)
                pos += bytes.size
            }
            return res
        }


        fun bytesEqualConstantTime(a: ByteArray?, b: ByteArray?): Boolean {
            // Two nulls also return false here, unlike safeEquals.
            if (a == null || b == null) return false

            // Only the length test exits early, so timing depends on the lengths but not on where
            // contents differ.
            if (a.size != b.size) {
                return false
            }
            var result = 0
            for (i in a.indices) {
                // Every byte is visited with no early exit, and any differing bit leaves a bit set
                // in result.
                result = result or (a[i].toInt() xor b[i].toInt())
            }
            return result == 0
        }


        fun safeEquals(a: Comparable<*>?, b: Any?): Boolean {
            // Two nulls are equal and one null is not; otherwise b's equals decides, with a as its
            // argument.
            if (b == null) {
                return a == null
            }
            return if (a == null) false else b == a
        }


        fun floorDivide(p: Long, q: Long): Long {
            // Division truncates toward zero, so a negative dividend is shifted up by one and the
            // quotient stepped down: p = -7, q = 2 gives (-6) / 2 - 1 = -4, and p = -6 gives (-5)
            // / 2 - 1 = -3.
            return if (p >= 0) p / q else (p + 1) / q - 1
        }

        fun floorMod(x: Int, y: Int): Int {
            // % keeps the dividend's sign, so adding y and taking % again lands in 0..y-1 for
            // positive y: x = -7, y = 3 gives -1, then 2, then 2; y = 0 throws
            // ArithmeticException.
            return (x % y + y) % y
        }


        /**
         * Returns the modulus of {@code Long} dividend and {@code Int} divisor.
         */
        fun floorModLong(x: Long, y: Int): Int {
            // y is widened to Long, and for positive y the result lies in 0..y-1, so toInt keeps
            // its value: x = -10, y = 4 gives -2, then 2, then 2.
            return ((x % y + y) % y).toInt()
        }


        /**
         * Only IllegalArgumentException from navController.getBackStackEntry marks a node as
         * rejected; any other exception propagates. Nodes of the parent graph follow this graph's own nodes.
         */
        fun collectValidNodes(navController: NavController, graph: NavGraph): List<NavDestination> {
            val nodes = ArrayList<NavDestination>()

            // Collect the destinations of the graph that the controller accepts
            graph.forEach { node: NavDestination ->
                try {
                    // The returned entry is discarded; only whether the call throws decides if the
                    // node is kept.
                    navController.getBackStackEntry(node.id)
                    nodes.add(node)
                } catch (ignored: IllegalArgumentException) {
                    // Skip destinations the controller rejects
                }
            }

            // Continue recursively with the parent graph
            val parent = graph.parent
            if (parent != null) {
                // Each call climbs one parent until a graph has none, so the result lists this
                // graph's accepted nodes, then those of each ancestor, nearest first.
                nodes.addAll(collectValidNodes(navController, parent))
            }

            return nodes
        }


        fun buildConsoleUrl(projectId: String, appId: String): String {
            return "https://console.firebase.google.com/project/" + projectId + "/performance/app/android:" + appId
        }

        fun interleave(first: String, second: String): String {
            val diff = first.length - second.length
            // first must be as long as second or exactly one character longer, because the loop
            // runs over first and only its last character may stay unpaired.
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val sb = StringBuilder(first.length + second.length)
            for (i in first.indices) {
                // Characters alternate starting with first: "ace" and "bd" give "abcde".
                sb.append(first[i])
                if (second.length > i) {
                    sb.append(second[i])
                }
            }
            return sb.toString()
        }

        /**
         * Ensures that an object reference passed as a parameter to the calling
         * method is not null.
         *
         * @param scopeName the reference to check
         * @param errorMessage the name used in the exception message
         * @throws NullPointerException if {@code scopeName} is null
         */
        fun checkNotNull(
            scopeName: Any?,
            errorMessage: String
        ) {
            if (scopeName == null) {
                throw NullPointerException(errorMessage + " must not be null")
            }
        }


        fun addExact(x: Int, y: Int): Int {
            // Addition wraps silently, so the sum is computed first and checked after:
            // Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE, x xor result is negative while x xor y is
            // not, so it throws.
            val result = x + y
            // Overflow iff both arguments have the opposite sign of the result
            if ((x xor result) < 0 && (x xor y) >= 0) {
                throw ArithmeticException("Addition overflows an int: $x + $y")
            }
            return result
        }

        fun addExactLong(x: Long, y: Long): Long {
            // Same test on Long: Long.MIN_VALUE + -1 wraps to Long.MAX_VALUE and throws, while
            // operands of opposite sign never trigger it.
            val result = x + y
            // Overflow iff both arguments have the opposite sign of the result
            if ((x xor result) < 0 && (x xor y) >= 0) {
                throw ArithmeticException("Addition overflows a long: $x + $y")
            }
            return result
        }


        fun multiplyExactInt(x: Long, y: Int): Long {
            // Long.MIN_VALUE times -1 wraps back to Long.MIN_VALUE, and dividing that by -1 gives
            // Long.MIN_VALUE again, so the divide-back test below would miss it.
            if (y == -1) {
                if (x == Long.MIN_VALUE) {
                    throw ArithmeticException("Multiplication overflows a long: $x * $y")
                }
                return -x
            }
            // Returning here also keeps the divide-back test from dividing by zero.
            if (y == 0) {
                return 0
            }
            if (y == 1) {
                return x
            }
            val result = x * y
            // A wrapped product no longer divides back to x: 2^62 times 4 wraps to 0, and 0 / 4 is
            // not 2^62, so it throws.
            if (result / y != x) {
                throw ArithmeticException("Multiplication overflows a long: $x * $y")
            }
            return result
        }

        fun multiplyExactLong(x: Long, y: Long): Long {
            if (y == 1L) {
                return x
            }
            if (x == 1L) {
                return y
            }
            // Zero operands return before the divide-back test, which would otherwise divide by
            // zero.
            if (x == 0L || y == 0L) {
                return 0
            }
            val result = x * y
            // Long.MIN_VALUE times -1 wraps to Long.MIN_VALUE and divides back to x, so that pair
            // is tested explicitly.
            if (result / y != x || x == Long.MIN_VALUE && y == -1L || y == Long.MIN_VALUE && x == -1L
            ) {
                throw ArithmeticException("Multiplication overflows a long: $x * $y")
            }
            return result
        }


        fun decrementExact(
            x: Int): Int {
            // Infix xor and and bind tighter than <, so the test reads ((x xor result) and (x xor
            // 1)) < 0; only x = Int.MIN_VALUE, whose result wraps to Int.MAX_VALUE, makes it true.
            val result = x - 1
            // Overflow iff x and 1 have different signs and the sign of the result differs from x
            if (x xor result and (x xor 1) < 0) {
                throw ArithmeticException("Subtraction overflows an int: $x - 1")
            }
            return result
        }


        fun subtractExactLong(x: Long, y: Long): Long {
            // The test parses as ((result xor x) and (x xor y)) < 0; Long.MIN_VALUE - 1 wraps to
            // Long.MAX_VALUE and throws.
            val result = x - y
            // Overflow iff the arguments have different signs and
            // the sign of the result is different than the sign of x
            if (result xor x and (x xor y) < 0) {
                throw ArithmeticException("Subtraction overflows a long: $x - $y")
            }
            return result
        }

        fun toIntExact(value: Long): Int {
            // Narrowing keeps the low 32 bits, so a value outside the Int range changes when
            // widened back: 2^31 becomes Int.MIN_VALUE and throws.
            if (value.toInt().toLong() != value) throw ArithmeticException(
                "Calculation overflows an int: $value"
            )
            return value.toInt()
        }


        fun xorBuffers(dst: ByteBuffer, x: ByteBuffer, y: ByteBuffer, intCount: Int) {
            // All three buffers are checked first, so nothing is written when any of them is too
            // short; each step reads and writes single bytes, so intCount bytes are processed.
            if (intCount < 0 ||
                x.remaining() < intCount ||
                y.remaining() < intCount ||
                dst.remaining() < intCount
            ) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor "
                            + "result in out-of-bond accesses."
                )
            }
            for (i in 0 until intCount) {
                // Relative get and put advance each buffer's position, so x, y and dst all end
                // intCount bytes further on.
                dst.put(((x.get().toInt()) xor (y.get().toInt())).toByte())
            }
        }
    }

}
