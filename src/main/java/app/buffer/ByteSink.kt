package app.buffer

/** An in-memory byte buffer, written at its end and read from its start. */
typealias ByteSink = kotlinx.io.Buffer
