package app.shop

class OwnerGetter(val owner: g.e_2) : () -> Any? {
    override fun invoke(): Any? {
        // Calls owner.h0() on every invocation and caches nothing.
        return owner.h0()
    }
}
