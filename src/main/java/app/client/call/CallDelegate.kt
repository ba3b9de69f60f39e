package app.client.call

import W7.b_2
import b8.K_2
import b8.m_2
import b8.u_2
import kotlin.coroutines.CoroutineContext

/**
 * Every member forwards to origin, so this reports exactly what originCall.c() returned.
 */
class CallDelegate(
    call: ClientCall,
    private val origin: b_2,
): b_2 {

    override fun D0(): d8.b_2 {
        return origin.D0()
    }

    override fun a(): m_2 {
        return origin.a()
    }

    override fun d(): CoroutineContext {
        return origin.d()
    }

    override fun h(): K_2 {
        return origin.h()
    }

    override fun u0(): u_2 {
        return origin.u0()
    }
}
