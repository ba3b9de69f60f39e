/*
 * Extension that ignores its receiver and always returns ProtocolValue.EMPTY.
 */
package app.util2

import app.paths.PathToStringConverter
import app.protocol.ProtocolValue

@Suppress("unused")
fun PathToStringConverter.emptyValue(): ProtocolValue {
  return ProtocolValue.EMPTY
}
