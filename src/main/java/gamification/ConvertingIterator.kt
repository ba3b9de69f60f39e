/*
 * Adapts an iterator lazily: each next() runs the wrapped element through the ResponseMapper and
 * casts the result to T unchecked.
 */
package gamification

import app.survey.ResponseMapper

@Suppress("UNCHECKED_CAST")
class ConvertingIterator<S, T>(
    private val wrapped: Iterator<S>,
    private val converter: ResponseMapper
) : kotlin.collections.Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    override fun hasNext(): Boolean = wrapped.hasNext()

    override fun next(): T = converter.invoke(wrapped.next()) as T
}
