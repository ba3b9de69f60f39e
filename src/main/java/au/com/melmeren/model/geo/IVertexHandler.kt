/*
 * Receives each vertex; setting stop's value to true ends enumeration early.
 */
package au.com.melmeren.model.geo

import util.Holder

fun interface IVertexHandler {
    fun handleVertex(point: Point?, stop: Holder<Boolean>)
}
