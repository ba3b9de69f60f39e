package app.client.call

import K7.b_2
import Y7.c_2
import b8.m_2
import b8.v_2
import b8.w_2
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.d_2
import kotlin.coroutines.CoroutineContext

class ResponseData(
    private val call: ClientCall,
    private val block: () -> d_2,
    private val origin: c_2,
    private val headers: m_2,
) : c_2() {
    /**
     * Captured once at construction; d() keeps returning this value.
     */
    private val coroutineContext: CoroutineContext = origin.d()

    override fun d(): CoroutineContext {
        return coroutineContext
    }

    override fun b(): b_2 {
        return call
    }

    /**
     * block is invoked again on every c() call; its result is not cached.
     */
    override fun c(): d_2 {
        return block()
    }

    /**
     * Headers come from the constructor, not origin; the other fields forward to origin.
     */
    override fun a(): m_2 {
        return headers
    }

    override fun f(): GMTDate {
        return origin.f()
    }

    override fun i(): v_2 {
        return origin.i()
    }

    override fun e(): GMTDate {
        return origin.e()
    }

    override fun g(): w_2 {
        return origin.g()
    }
}
