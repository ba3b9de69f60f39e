package app.config

/** Supplies a value on demand; each call may give a new one. */
interface ValueSupplier {
    fun fetchValue(): Any?
}
