package io

/** A sink of bytes, as kotlinx-io writes them. */
typealias ByteSink = kotlinx.io.Sink
