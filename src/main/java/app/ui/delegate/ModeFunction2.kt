/*
 * A two-argument function whose behavior depends on mode. Mode 0 compares two OptionItem values by
 * their value keys. Any other mode performs one fold step that adds a coroutine context element to
 * an accumulated context. The suppressions let the file use CombinedContext, which the standard
 * library does not make public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.delegate

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ModeFunction2(@JvmField val mode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                p1 as OptionItem
                p2 as OptionItem

                // Only keys are compared, so items with equal keys but different labels or checked
                // state count as the same.
                return p1.value.key == p2.value.key
            }
            else -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element

                var result: CoroutineContext = element

                // Removing the element's key first means an element whose key is already in acc
                // replaces the old one; if nothing else is left, the element alone is the result.
                val left = acc.minusKey(element.key)

                // Keeps the continuation interceptor as the last element of the combined context.
                if (left !== EmptyCoroutineContext) {
                    // Example: acc holds a dispatcher and a Job, and element is a name. The result
                    // is the dispatcher on the outside, over the name, over the Job.
                    val interceptor = left[ContinuationInterceptor]
                    result =
                        if (interceptor == null) CombinedContext(
                            element = element,
                            left = left
                        )
                        else {
                            val leftWithoutInterceptor = left.minusKey(ContinuationInterceptor)
                            // In this case left held only the interceptor, so result is still the
                            // bare element.
                            if (leftWithoutInterceptor === EmptyCoroutineContext) CombinedContext(
                                element = interceptor,
                                left = result
                            )
                            else {
                                CombinedContext(
                                    element = interceptor,
                                    left = CombinedContext(element = element, left = leftWithoutInterceptor)
                                )
                            }
                        }
                }

                return result
            }
        }
    }

}
