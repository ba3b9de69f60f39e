package app.telemetry

import app.io.ByteReader

/**
 * A file sent as one part of a multipart form: its file name ([line]), its content type and the
 * reader of its bytes ([parameterBuilder], called when the form is encoded).
 */
class ApiDefinitionPart(
    val line: String,
    val contentType: String,
    val parameterBuilder: () -> ByteReader,
)
