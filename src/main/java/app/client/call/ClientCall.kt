package app.client.call

import J7.d_2
import K7.b_2
import app.profile.LazyResult
import b8.m_2

class ClientCall(
    client: d_2,
    block: () -> io.ktor.utils.io.d_2,
    originCall: b_2,
    responseHeaders: m_2,
) : b_2(client) {
    /**
     * Wraps fixed content in LazyResult(2, content) so it can serve as block.
     */
    constructor(client: d_2, content: io.ktor.utils.io.d_2, originCall: b_2, responseHeaders: m_2) :
            this(client, LazyResult(2, content), originCall, responseHeaders)

    /**
     * b and c are replaced: response content comes from block, everything else from originCall.
     */
    init {
        b = CallDelegate(this, originCall.c())

        c = ResponseData(this, block, originCall.e(), responseHeaders)
    }
}
