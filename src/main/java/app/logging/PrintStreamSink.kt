/*
 * Wraps a PrintStream as a LoggerHolder and adds no members.
 */
package app.logging

import java.io.PrintStream

class PrintStreamSink(
    val stream: PrintStream
) : LoggerHolder {
}
