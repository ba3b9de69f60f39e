package app.ui2

import app.api2.Identifiable

// Upper 32 bits identify the item, lower 32 bits its class.
internal fun Any.stableIdOf(): Long {
    val hi: Long = (if (this is Identifiable<*>) identifier.hashCode() else this.hashCode()).toLong()
    val lo: Long = (this::class.java as Class<*>).kotlin.hashCode().toLong()
    // Masking lo stops a negative class hash from sign-extending over the item bits; e.g. hi 1, lo
    // -1 gives 0x00000001FFFFFFFF.
    return (hi shl 32 or (lo and 0xFFFFFFFFL))
}
