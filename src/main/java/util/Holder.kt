package util

/**
 * A mutable box for one value, so a callback can hand a result or a stop flag back to the code
 * that made the box. value is a plain field, read and written directly from Java.
 */
class Holder<T> @JvmOverloads constructor(@JvmField var value: T? = null)
