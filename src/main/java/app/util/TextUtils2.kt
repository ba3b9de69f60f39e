package app.util

import kotlin.jvm.internal.M_2
import kotlin.jvm.internal.y_2

object TextUtils2 {
    /**
     * Adds i to the string hash, then multiplies by i1; Int overflow wraps silently.
     */
    fun hashCombine(s: String, i: Int, i1: Int) =
        (s.hashCode() + i) * i1

    fun createDescriptor(
        c: Class<*>,
        s: String,
        s1: String,
        m: M_2,
    ) = m.f(
        y_2(c, s, s1)
    )

    fun getTypeName(m: M_2, c: Class<*>) =
        m.b(c).v()!!

    /**
     * Appends in order s, i, s1, i1, s2.
     */
    fun buildString(i: Int, i1: Int, s: String, s1: String, s2: String) =
        StringBuilder(s).append(i).append(s1).append(i1).append(s2)
}
