package app.common

import app.api2.Localizer

/**
 * A value made on first use (through `lazy`); [kind] names the value. Kind 6, the only one, is
 * the default localizer, which gives the English default texts.
 */
class LazyProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Localizer.preview()
}
