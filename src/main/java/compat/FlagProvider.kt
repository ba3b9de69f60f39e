/*
 * Provides measurement flags through Provider2, but get always throws UnmappedMeasurementFlag,
 * with the arguments chosen by version. The companion holds standalone helpers that never read
 * instance state: a job factory, a small index-to-number map, and an enum picker.
 */
package compat

import app.measurement.Provider2
import app.measurement.UnmappedMeasurementFlag
import kotlinx.coroutines.CompletableJob

open class FlagProvider(
    @JvmField val version: Int,
) : Provider2 {
    companion object {
        @JvmStatic
        fun defaultValue(): CompletableJob = createJob()

        @JvmStatic
        fun valueForIndex(i: Int): Int {
            when (i) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                5 -> return 6
            }
            return 1
        }

        @JvmStatic
        fun pickEnum(allFlags: Set<Enum<*>>, minAllowed: Enum<*>, maxAllowed: Enum<*>, defaultFlag: Enum<*>?, onlyDirectChild: Boolean): Any? {
            if (onlyDirectChild) {
                var targetFlag: Enum<*>? = null
                if (allFlags.contains(minAllowed)) {
                    targetFlag = minAllowed
                } else if (allFlags.contains(maxAllowed)) {
                    targetFlag = maxAllowed
                }
                var returnFlag: Enum<*>? = defaultFlag
                if (targetFlag != minAllowed || defaultFlag != maxAllowed) {
                    if (returnFlag == null) {
                        returnFlag = targetFlag
                    }
                } else {
                    returnFlag = null
                }
                return returnFlag
            } else {
                var flags: Set<*> = allFlags
                if (defaultFlag != null) {
                    val candidates = (allFlags - defaultFlag).toSet()
                    if (candidates != null) {
                        flags = candidates
                    }
                }
                return flags.firstOrNull()
            }
        }
    }

    /**
     * Versions 3 and 4 each get their own arguments; every other version uses the last pair.
     */
    override fun get(): Any = when (version) {
        3 -> throw UnmappedMeasurementFlag("u4_2", "d")
        4 -> throw UnmappedMeasurementFlag("A4_2", "O")
        else -> throw UnmappedMeasurementFlag("A4_2", "Q")
    }
}
