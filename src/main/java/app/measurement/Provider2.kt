package app.measurement

/**
 * A lazily read value. Implementations override either [get] or [getValue]; each reads the other,
 * so overriding neither recurses.
 */
interface Provider2 {
    fun get(): Any? = getValue()

    fun getValue(): Any? = get()
}
