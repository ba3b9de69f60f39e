package app.ui.delegate

/**
 * Tells whether two rows show the same option; [mode] 0 compares the options' keys (see
 * [ModeFunction2]).
 */
class OptionKeyComparator(private val mode: Int) : (OptionItem, OptionItem) -> Boolean {
    override fun invoke(old: OptionItem, new: OptionItem): Boolean = ModeFunction2(mode).invoke(old, new) as Boolean
}

/** Tells whether two rows look the same (see [OptionEqualityFunction2]). */
typealias OptionContentComparator = OptionEqualityFunction2
