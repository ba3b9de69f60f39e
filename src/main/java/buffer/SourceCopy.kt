package buffer

import kotlinx.io.Source
import kotlinx.io.readByteArray

/** The bytes left in this source, read without consuming them. */
fun Source.copy(): ByteArray = peek().readByteArray()
