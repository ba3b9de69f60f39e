/*
 * Holds positional arguments and returns each by index, cast unchecked to the caller's type.
 */
package app.params

import org.koin.core.error.NoParameterFoundException

class ParameterValues(vararg val values : Any?) {

    operator fun <T> get(i: Int): T {
        // An index at or past the end throws NoParameterFoundException.
        if (values.size <= i)
            throw NoParameterFoundException("Can't get parameter value #$i from $this")
        return values[i] as T
    }
}
