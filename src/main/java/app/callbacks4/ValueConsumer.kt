package app.callbacks4

/**
 * Values of type T arrive through accept, which returns nothing.
 */
interface ValueConsumer<T> {
    fun accept(value: T)
}
