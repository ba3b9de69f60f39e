/*
 * Declares a single flag telling whether an implementer is ready.
 */
package app.resource

interface Readable {
    val ready: Boolean
}
