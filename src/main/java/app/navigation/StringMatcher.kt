/*
 * Checks whether a possibly null string equals the expected one; null never matches, because the
 * expected value is non-null.
 */
package app.navigation

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class StringMatcher(private val expected: String) : Lambda<Boolean>(1), Function1<String?, Boolean> {
    override fun invoke(value: String?): Boolean = value == expected
}
