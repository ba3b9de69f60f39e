/*
 * Small helpers for hashing, reflection-based property descriptors and qualified class names, and
 * for building strings from interleaved numbers and text.
 */
package app.util

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory

object TextUtils2 {
    /**
     * For example, "a" has hashCode 97, so hashCombine("a", 3, 31) gives (97 + 3) * 31 = 3100.
     */
    fun hashCombine(s: String, i: Int, i1: Int) =
        (s.hashCode() + i) * i1

    fun createDescriptor(
        c: Class<*>,
        s: String,
        s1: String,
        m: ReflectionFactory,
    ) = m.property1(
        PropertyReference1Impl(c, s, s1, 0)
    )

    fun getTypeName(m: ReflectionFactory, c: Class<*>) =
        m.getOrCreateKotlinClass(c).qualifiedName!!

    fun buildString(i: Int, i1: Int, s: String, s1: String, s2: String) =
        StringBuilder(s).append(i).append(s1).append(i1).append(s2)
}
