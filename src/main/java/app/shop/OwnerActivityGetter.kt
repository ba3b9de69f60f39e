package app.shop

/**
 * Calls owner.a1() on every invocation and caches nothing.
 */
class OwnerActivityGetter(val owner: g.e_2) : () -> Any? {
    override fun invoke(): Any? {
        return owner.a1()
    }
}
