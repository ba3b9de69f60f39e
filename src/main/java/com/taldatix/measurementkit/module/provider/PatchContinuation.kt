/*
 * Continuation for the suspending patch function. Its fields hold the client, type token, last
 * result and state label between suspensions, and invokeSuspend resumes patch with itself as the
 * only non-null argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldatix.measurementkit.module.provider

import format.TypeToken
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "com.taldatix.measurementkit.module.provider.HttpClientExtensionsKt", f = "HttpClientExtensions.kt", l = [457, 293], m = "patch")
internal class PatchContinuation<R>(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var client: io.ktor.client.HttpClient? = null
    var typeInfo: TypeToken<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this continuation as resumed, while the lower bits still hold the
        // state number.
        label = label or Int.MIN_VALUE
        return patch(null, null, null, null, null, null, null, null, this)
    }

}
