/*
 * Models HTTP status codes as a number plus reason phrase, with one shared instance per listed
 * code and lookup by number. Equality and hashing use only the code, so a status built by fromCode
 * for an unlisted code still equals any other with that number, and descriptions never affect
 * comparison. The companion builds All from the named constants, then a 1000-slot table indexed by
 * code from All. fromCode reads that table and falls back to a new instance.
 */
package net.jalvovia

/**
 * Common HTTP responses.
 */
public class HttpStatus internal constructor(public val code: Int, public val description: String) {
    /**
     * Description is ignored: HttpStatus(404, "Missing") equals NotFound.
     */
    override fun equals(other: Any?): Boolean = other is HttpStatus && other.code == code
    /**
     * The code itself is the hash, consistent with equals comparing the code only.
     */
    override fun hashCode(): Int = code
    /**
     * Renders as code then description, e.g. "404 Not Found".
     */
    override fun toString(): String = "$code $description"

    /**
     * Companion properties initialize top to bottom, so the constants exist before All reads them
     * and All exists before byCode scans it.
     */
    public companion object {
        //region HttpStatuses
        public val Continue: HttpStatus = HttpStatus(100, "Continue")
        public val SwitchingProtocols: HttpStatus = HttpStatus(101, "Switching Protocols")
        public val Processing: HttpStatus = HttpStatus(102, "Processing")
        public val EarlyHints: HttpStatus = HttpStatus(103, "Early Hints")

        public val OK: HttpStatus = HttpStatus(200, "OK")
        public val Created: HttpStatus = HttpStatus(201, "Created")
        public val Accepted: HttpStatus = HttpStatus(202, "Accepted")
        public val NonAuthoritativeInformation: HttpStatus = HttpStatus(203, "Non-Authoritative Information")
        public val NoContent: HttpStatus = HttpStatus(204, "No Content")
        public val ResetContent: HttpStatus = HttpStatus(205, "Reset Content")
        public val PartialContent: HttpStatus = HttpStatus(206, "Partial Content")
        public val MultiStatus: HttpStatus = HttpStatus(207, "Multi-Status")
        public val AlreadyReported: HttpStatus = HttpStatus(208, "Already Reported")
        /**
         * 226 follows 208 directly; codes in between have no constant and resolve through
         * fromCode's fallback.
         */
        public val IMUsed: HttpStatus = HttpStatus(226, "IM Used")

        public val MultipleChoices: HttpStatus = HttpStatus(300, "Multiple Choices")
        public val MovedPermanently: HttpStatus = HttpStatus(301, "Moved Permanently")
        public val Found: HttpStatus = HttpStatus(302, "Found")
        public val SeeOther: HttpStatus = HttpStatus(303, "See Other")
        public val NotModified: HttpStatus = HttpStatus(304, "Not Modified")
        public val UseProxy: HttpStatus = HttpStatus(305, "Use Proxy")
        public val SwitchProxy: HttpStatus = HttpStatus(306, "Switch Proxy")
        public val TemporaryRedirect: HttpStatus = HttpStatus(307, "Temporary Redirect")
        public val PermanentRedirect: HttpStatus = HttpStatus(308, "Permanent Redirect")

        public val BadRequest: HttpStatus = HttpStatus(400, "Bad Request")
        public val Unauthorized: HttpStatus = HttpStatus(401, "Unauthorized")
        public val PaymentRequired: HttpStatus = HttpStatus(402, "Payment Required")
        public val Forbidden: HttpStatus = HttpStatus(403, "Forbidden")
        public val NotFound: HttpStatus = HttpStatus(404, "Not Found")
        public val MethodNotAllowed: HttpStatus = HttpStatus(405, "Method Not Allowed")
        public val NotAcceptable: HttpStatus = HttpStatus(406, "Not Acceptable")
        public val ProxyAuthenticationRequired: HttpStatus = HttpStatus(407, "Proxy Authentication Required")
        public val RequestTimeout: HttpStatus = HttpStatus(408, "Request Timeout")
        public val Conflict: HttpStatus = HttpStatus(409, "Conflict")
        public val Gone: HttpStatus = HttpStatus(410, "Gone")
        public val LengthRequired: HttpStatus = HttpStatus(411, "Length Required")
        public val PreconditionFailed: HttpStatus = HttpStatus(412, "Precondition Failed")
        public val PayloadTooLarge: HttpStatus = HttpStatus(413, "Payload Too Large")
        public val URITooLong: HttpStatus = HttpStatus(414, "Request-URI Too Long")
        public val UnsupportedMediaType: HttpStatus = HttpStatus(415, "Unsupported Media Type")
        public val RangeNotSatisfiable: HttpStatus = HttpStatus(416, "Requested Range Not Satisfiable")
        public val ExpectationFailed: HttpStatus = HttpStatus(417, "Expectation Failed")
        public val MisdirectedRequest: HttpStatus = HttpStatus(421, "Misdirected Request")
        public val UnprocessableEntity: HttpStatus = HttpStatus(422, "Unprocessable Entity")
        public val Locked: HttpStatus = HttpStatus(423, "Locked")
        public val FailedDependency: HttpStatus = HttpStatus(424, "Failed Dependency")
        public val TooEarly: HttpStatus = HttpStatus(425, "Too Early")
        public val UpgradeRequired: HttpStatus = HttpStatus(426, "Upgrade Required")
        public val PreconditionRequired: HttpStatus = HttpStatus(428, "Precondition Required")
        public val TooManyRequests: HttpStatus = HttpStatus(429, "Too Many Requests")
        public val RequestHeaderFieldsTooLarge: HttpStatus = HttpStatus(431, "Request Header Fields Too Large")
        public val UnavailableForLegalReasons: HttpStatus = HttpStatus(451, "Unavailable For Legal Reasons")

        public val InternalServerError: HttpStatus = HttpStatus(500, "Internal Server Error")
        public val NotImplemented: HttpStatus = HttpStatus(501, "Not Implemented")
        public val BadGateway: HttpStatus = HttpStatus(502, "Bad Gateway")
        public val ServiceUnavailable: HttpStatus = HttpStatus(503, "Service Unavailable")
        public val GatewayTimeout: HttpStatus = HttpStatus(504, "Gateway Timeout")
        public val HTTPVersionNotSupported: HttpStatus = HttpStatus(505, "HTTP Version Not Supported")
        public val VariantAlsoNegotiates: HttpStatus = HttpStatus(506, "Variant Also Negotiates")
        public val InsufficientStorage: HttpStatus = HttpStatus(507, "Insufficient Storage")
        public val LoopDetected: HttpStatus = HttpStatus(508, "Loop Detected")
        public val NotExtended: HttpStatus = HttpStatus(510, "Not Extended")
        public val NetworkAuthenticationRequired: HttpStatus = HttpStatus(511, "Network Authentication Required")
        //endregion

        /**
         * All HTTP responses available in this library.
         */
        public val All: List<HttpStatus> = listOf(
            Continue, SwitchingProtocols, Processing, EarlyHints,
            OK, Created, Accepted, NonAuthoritativeInformation, NoContent, ResetContent, PartialContent, MultiStatus, AlreadyReported, IMUsed,
            MultipleChoices, MovedPermanently, Found, SeeOther, NotModified, UseProxy, SwitchProxy, TemporaryRedirect, PermanentRedirect,
            BadRequest, Unauthorized, PaymentRequired, Forbidden, NotFound, MethodNotAllowed, NotAcceptable, ProxyAuthenticationRequired, RequestTimeout, Conflict, Gone, LengthRequired, PreconditionFailed, PayloadTooLarge, URITooLong, UnsupportedMediaType, RangeNotSatisfiable, ExpectationFailed, MisdirectedRequest, UnprocessableEntity, Locked, FailedDependency, TooEarly, UpgradeRequired, PreconditionRequired, TooManyRequests, RequestHeaderFieldsTooLarge, UnavailableForLegalReasons,
            InternalServerError, NotImplemented, BadGateway, ServiceUnavailable, GatewayTimeout, HTTPVersionNotSupported, VariantAlsoNegotiates, InsufficientStorage, LoopDetected, NotExtended, NetworkAuthenticationRequired
        )

        /**
         * Slot i holds the entry of All whose code is i, found by a linear scan per slot, or null
         * when none matches. A constant left out of All would never land here, so fromCode would
         * return an unknown-status instance for its code.
         */
        private val byCode = Array<HttpStatus?>(1000) { code -> All.firstOrNull { it.code == code } }

        /**
         * Returns [HttpStatus] that matches [code]. If the code is not contained in [All], it returns a
         * new [HttpStatus] with the already set [code] and [description] 'Unknown Status Code'.
         */
        public fun fromCode(code: Int): HttpStatus {
            // Codes outside 1..999 skip the table, so negatives and 1000 or above never index out
            // of bounds.
            val found = if (code in 1 until 1_000) byCode[code] else null
            // An unknown code gives a new instance on each call: fromCode(299) renders "299
            // Unknown Status Code", while fromCode(404) returns the shared NotFound.
            return found ?: HttpStatus(code, "Unknown Status Code")
        }
    }
}
