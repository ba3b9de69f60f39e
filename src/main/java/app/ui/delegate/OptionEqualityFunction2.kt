/*
 * Compares two OptionItem values with their own equality, field for field.
 */
package app.ui.delegate

class OptionEqualityFunction2 : Function2<OptionItem, OptionItem, Boolean> {
    override fun invoke(old: OptionItem, new: OptionItem): Boolean {
        return old == new
    }
}
