/*
 * Gathers static helpers in a companion object, and implements Provider2 with a get that throws
 * for every kind. poly1305Mac computes a 16-byte Poly1305 tag from a 32-byte key, reading and
 * writing 32-bit little-endian words through readLeUInt32 and writeLeInt32. strictlyEqualTypes and
 * strictlyEqualSimpleTypes call each other to compare types structurally through a
 * TypeSystemContext, descending into type arguments. The other helpers forward a channel into a
 * flow collector, write a whole buffer, throw on null and test for the main thread.
 */
package app.crypto

import android.os.Looper
import app.measurement.Provider2
import channels.ReceiveChannel
import app.measurement.UnmappedMeasurementFlag
import coroutines.Failure
import flow.FlowCollector
import flow.ThrowingCollector
import io.ByteSink
import types.ColorBase
import types.SimpleType
import typesystem.TypeSystemContext
import java.util.Arrays
import java.util.concurrent.CancellationException

class CryptoUtils(@JvmField val kind: Int) : Provider2 {
    companion object {
        @kotlin.jvm.JvmStatic
        fun poly1305Mac(key: ByteArray, message: ByteArray): ByteArray? {
            // The first 16 key bytes give the multiplier r and the last 16 give the pad s added at
            // the end; any other length throws IllegalArgumentException.
            require(32 == key.size) { "The key length in bytes must be 32." }

            // Extract r from the key.
            val t0 =
                readLeUInt32(0, key).toLong() and 0x3ffffffL
            // Limb i starts at bit 26*i, so the reads at byte offsets 0, 3, 6, 9 and 12 are
            // shifted right by 0, 2, 4, 6 and 8 to align; the masks also clear the bits Poly1305
            // clamps in r.
            val t1 =
                readLeUInt32(3, key).toLong() shr 2 and 0x3ffff03L
            val t2 =
                readLeUInt32(6, key).toLong() shr 4 and 0x3ffc0ffL
            val t3 =
                readLeUInt32(9, key).toLong() shr 6 and 0x3f03fffL
            val t4 =
                readLeUInt32(12, key).toLong() shr 8 and 0x00fffffL.toLong()
            val r0 = t0
            val r1 = t1
            val r2 = t2
            val r3 = t3
            val r4 = t4
            // Since p = 2^130 - 5, 2^130 is congruent to 5 mod p, so a product that lands at limb
            // 5 or above folds back as 5 times that term; s1..s4 hold those factors.
            val s1 = r1 * 5
            val s2 = r2 * 5
            val s3 = r3 * 5
            val s4 = r4 * 5

            // Compute poly.
            val finalBlock = ByteArray(16 + 1) // +1 for the hibit
            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = // Accumulator
                0L
            var pos = 0
            // An empty message skips the loop and leaves h at zero, so the tag equals the pad from
            // key bytes 16..31.
            while (pos < message.size) {
                val bytesToCopy = (message.size - pos)
                    .coerceAtMost(16)
                System.arraycopy(message, pos, finalBlock, 0, bytesToCopy)
                // For a 20-byte message the second pass copies 4 bytes, sets finalBlock[4] to 1
                // and zeroes indices 5..16, so a short block carries its 1 bit inside its 16
                // bytes; a full block keeps index 16 at 1.
                finalBlock[bytesToCopy] = 1 // padding bit
                if (16 != bytesToCopy) {
                    Arrays.fill(
                        finalBlock,
                        bytesToCopy + 1,
                        17,
                        0.toByte()
                    )
                }

                // h += message block
                h0 += readLeUInt32(0, finalBlock).toLong() and 0x3ffffffL.toLong()
                h1 += readLeUInt32(3, finalBlock).toLong() shr 2 and 0x3ffffffL.toLong()
                h2 += readLeUInt32(6, finalBlock).toLong() shr 4 and 0x3ffffffL.toLong()
                h3 += readLeUInt32(9, finalBlock).toLong() shr 6 and 0x3ffffffL.toLong()
                // Limb 4 starts at bit 104, so byte 16 shifted left by 24 lands at bit 128, the
                // bit added above each full block.
                h4 += (finalBlock.get(16).toLong() shl 24) or
                        (readLeUInt32(
                            12,
                            finalBlock
                        ).toLong() shr 8 and 0x3ffffff)

                // h *= r
                val d0 =
                    h0 * r0 + h1 * s4 + h2 * s3 + h3 * s2 + h4 * s1
                val d1 =
                    h0 * r1 + h1 * r0 + h2 * s4 + h3 * s3 + h4 * s2
                val d2 =
                    h0 * r2 + h1 * r1 + h2 * r0 + h3 * s4 + h4 * s3
                val d3 =
                    h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * s4
                val d4 =
                    h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0

                // (partial) h %= p
                val c00 = d1 + (d0 shr 26)
                val c10 = d2 + (c00 shr 26)
                val c20 = d3 + (c10 shr 26)
                val c30 = d4 + (c20 shr 26)
                val c40 = (c30 shr 26) * 5L
                h0 = (d0 and 0x3ffffffL) + c40
                h1 = (c00 and 0x3ffffffL) + (h0 shr 26)
                h2 = c10 and 0x3ffffffL
                h3 = c20 and 0x3ffffffL
                h4 = c30 and 0x3ffffffL
                h0 = h0 and 0x3ffffffL
                pos += 16
            }

            // final reduce
            var c: Long = h1 shr 26
            h1 = h1 and 0x3ffffffL
            h2 += c
            c = h2 shr 26
            h2 = h2 and 0x3ffffffL
            h3 += c
            c = h3 shr 26
            h3 = h3 and 0x3ffffffL
            h4 += c
            c = h4 shr 26
            h4 = h4 and 0x3ffffffL
            h0 += c * 5
            c = h0 shr 26
            h0 = h0 and 0x3ffffffL
            h1 += c

            // compute h + -p
            var g0 = h0 + 5
            c = g0 shr 26
            g0 = g0 and 0x3ffffffL
            var g1 = h1 + c
            c = g1 shr 26
            g1 = g1 and 0x3ffffffL
            var g2 = h2 + c
            c = g2 shr 26
            g2 = g2 and 0x3ffffffL
            var g3 = h3 + c
            c = g3 shr 26
            g3 = g3 and 0x3ffffffL
            var g4 = h4 + c - (1 shl 26)

            // select h if h < p, or h + -p if h >= p
            var mask = (g4 ushr 63) - 1
            g0 = g0 and mask
            g1 = g1 and mask
            g2 = g2 and mask
            g3 = g3 and mask
            g4 = g4 and mask
            mask = mask.inv()
            h0 = h0 and mask or g0
            h1 = h1 and mask or g1
            h2 = h2 and mask or g2
            h3 = h3 and mask or g3
            h4 = h4 and mask or g4 and 0xffffffffL

            // h = h % (2^128)
            h0 = (0xffffffffL and (h0 or (h1 shl 26)))
            h1 = (0xffffffffL and (h1 shr 6 or (h2 shl 20)))
            h2 = (0xffffffffL and (h2 shr 12 or (h3 shl 14)))
            h3 = (0xffffffffL and (h3 shr 18 or (h4 shl 8)))

            // mac = (h + pad) % (2^128)
            c = h0 + readLeUInt32(16, key)
            h0 = c and 0xffffffffL
            c = (c shr 32
                    ) + h1 + readLeUInt32(20, key)
            h1 = c and 0xffffffffL
            c = (c shr 32
                    ) + h2 + readLeUInt32(24, key)
            h2 = c and 0xffffffffL
            c = (c shr 32
                    ) + h3 + readLeUInt32(28, key)
            h3 = c and 0xffffffffL
            val mac = ByteArray(16)
            writeLeInt32(mac, h0, 0)
            writeLeInt32(mac, h1, 4)
            writeLeInt32(mac, h2, 8)
            writeLeInt32(mac, h3, 12)
            return mac
        }

        // Sends every element of the channel to the collector, cancelling the channel afterwards when asked to.
        @kotlin.jvm.JvmStatic
        suspend fun <T> emitAllFromChannel(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
            if (collector is ThrowingCollector) {
                // Collecting into a throwing collector always fails.
                throw NullPointerException()
            }
            // Elements are emitted in order; a failure from the channel or from emit reaches the
            // catch.
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                if (consume) {
                    // A CancellationException cancels the channel as is, any other error is
                    // wrapped by Failure.create, and the original is rethrown either way.
                    channel.cancel(e as? CancellationException ?: Failure.create("Channel was consumed, consumer had failed", e))
                }
                throw e
            }
            if (consume) {
                channel.cancel(null)
            }
        }

        /**
         * Builds a little-endian word from bytes offset..offset+3 as a nonnegative Long: bytes 01
         * 00 00 80 give 0x80000001, negative as an Int but 2147483649 after the mask. offset + 3
         * must lie within the array.
         */
        @kotlin.jvm.JvmStatic
        fun readLeUInt32(offset: Int, bytes: ByteArray): Long {
            var n = (bytes[offset].toLong() and 0xffL).toInt()
            n = n or ((bytes[offset + 1].toLong() and 0xffL).toInt() shl 8)
            n = n or ((bytes[offset + 2].toLong() and 0xffL).toInt() shl 16)
            n = n or ((bytes[offset + 3].toLong() and 0xffL).toInt() shl 24)
            // convert signed int to unsigned value
            return n.toLong() and 0xffffffffL
        }

        /**
         * Types match only if argument count, nullable marking, definitely-not-null status and
         * constructors agree; arguments are then checked one by one unless identicalArguments
         * accepts them.
         */
        @kotlin.jvm.JvmStatic
        fun strictlyEqualSimpleTypes(context: TypeSystemContext, first: SimpleType, second: SimpleType): Boolean {
            if (context.argumentsCount(first) == context.argumentsCount(second) &&
                context.isMarkedNullable(first) == context.isMarkedNullable(second) &&
                context.isDefinitelyNotNull(first) == context.isDefinitelyNotNull(second) &&
                context.areEqualTypeConstructors(context.typeConstructor(first), context.typeConstructor(second))
            ) {
                if (context.identicalArguments(first, second)) {
                    return true
                }
                val count = context.argumentsCount(first)
                for (i in 0 until count) {
                    val firstArgument = context.getArgument(first, i)
                    val secondArgument = context.getArgument(second, i)
                    // A star projection matches only another star; other arguments must share
                    // variance, and their types are compared recursively through
                    // strictlyEqualTypes.
                    if (context.isStarProjection(firstArgument) != context.isStarProjection(secondArgument)) {
                        return false
                    }
                    if (!context.isStarProjection(firstArgument)) {
                        if (context.getVariance(firstArgument) != context.getVariance(secondArgument)) {
                            return false
                        }
                        val firstType = context.getType(firstArgument)!!
                        val secondType = context.getType(secondArgument)!!
                        if (!strictlyEqualTypes(context, firstType, secondType)) {
                            return false
                        }
                    }
                }
                return true
            }
            return false
        }

        /**
         * Identical references match at once; two simple types compare directly, two flexible
         * types must match on both bounds, and a simple type never equals a flexible one.
         */
        @kotlin.jvm.JvmStatic
        fun strictlyEqualTypes(context: TypeSystemContext, first: ColorBase, second: ColorBase): Boolean {
            if (first === second) {
                return true
            }
            val firstSimple = context.asSimpleType(first)
            val secondSimple = context.asSimpleType(second)
            if (firstSimple != null && secondSimple != null) {
                return strictlyEqualSimpleTypes(context, firstSimple, secondSimple)
            }
            val firstFlexible = context.asFlexibleType(first)
            val secondFlexible = context.asFlexibleType(second)
            if (firstFlexible != null && secondFlexible != null) {
                return strictlyEqualSimpleTypes(context, context.lowerBound(firstFlexible), context.lowerBound(secondFlexible)) &&
                        strictlyEqualSimpleTypes(context, context.upperBound(firstFlexible), context.upperBound(secondFlexible))
            }
            return false
        }

        /**
         * Writes the low 32 bits of n as four little-endian bytes; higher bits are ignored.
         */
        @kotlin.jvm.JvmStatic
        fun writeLeInt32(bytes: ByteArray, n: Long, offset: Int) {
            var n = n
            for (i in 0..3) {
                bytes[offset + i] = (n and 0xffL).toByte()
                n = n shr 8
            }
        }

        @kotlin.jvm.JvmStatic
        fun ByteSink.writeAll(buffer: ByteArray) {
            write(buffer, 0, buffer.size)
        }

        @kotlin.jvm.JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Threads without a Looper get null from myLooper and report false.
         */
        @kotlin.jvm.JvmStatic
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    /**
     * No kind returns a value: kinds 3 and 4 throw with their own argument pairs, every other kind
     * with the default pair.
     */
    override fun get(): Any? {
        return when (kind) {
            3 -> throw UnmappedMeasurementFlag("H4_2", "e")
            4 -> throw UnmappedMeasurementFlag("A4_2", "n")
            else -> throw UnmappedMeasurementFlag("A4_2", "s")
        }
    }
}
