package app.jagger

/**
 * Supplies the first value of a per-thread slot; the kind selects which value.
 *
 * Kind 4 gives false, the start value of a reentrancy flag that is clear until the thread sets it.
 */
class InitialValueFactory(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        4 -> false
        else -> throw IllegalArgumentException("Unknown initial value kind: $kind")
    }
}
