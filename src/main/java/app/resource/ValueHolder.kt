/*
 * Contract holding a nullable source state together with a readable and writable nullable value.
 */
package app.resource

interface ValueHolder<State : Any, Value : Any> {
    var source: State?
    fun currentValue(): Value?
    fun setValue(value: Value?)
}
