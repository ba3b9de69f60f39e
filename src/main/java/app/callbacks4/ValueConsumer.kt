package app.callbacks4

/**
 * Values of type T arrive through accept, which returns nothing. A lambda can stand in for it.
 */
fun interface ValueConsumer<T> {
    fun accept(value: T)
}
