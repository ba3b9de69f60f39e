/*
 * Contract for one input check: return the value to keep, or throw to reject it.
 */
package app.measurement.viewmodel

interface Validator<T> {
    fun validate(input: T): T
}
