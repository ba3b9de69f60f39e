package com.taldatix.measurementkit.module.provider

import kotlin.reflect.typeOf

class SignaturePlugin(
    val secret: ByteArray
) : O7.z_2<SignaturePlugin, SignaturePlugin> {
    override val key: d8.a_2<SignaturePlugin> = d8.a_2(
        "Signature",
        j8.a_2(SignaturePlugin::class, runCatching { typeOf<SignaturePlugin>() }.getOrNull())
    )

    /**
     * Empty values write nothing; others are written as UTF-8 bytes.
     */
    fun Ta.b_2.addHeaderIfNotEmpty(value: String) {
        if (value.isEmpty()) {
            return
        }
        Ta.f_2.b(this, value.encodeToByteArray())
    }

    override fun a(
        plugin: SignaturePlugin,
        scope: J7.d_2
    ) {
        // Every request from the client passes through SignatureInterceptor at phase W7.f_2.g.
        scope.e.g(W7.f_2.g, SignatureInterceptor(this, null))
    }

    /**
     * The block is never run; the plugin is configured only through its constructor.
     */
    override fun b(block: SignaturePlugin.() -> Unit): SignaturePlugin =
        this
}
