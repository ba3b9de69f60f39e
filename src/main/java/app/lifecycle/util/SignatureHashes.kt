package app.lifecycle.util

import android.content.pm.Signature

/** The SHA-1 hash (hex) of each signing certificate, in order; see [SignatureHasher.toSha1Hashes]. */
fun Array<Signature>.toSha1Hashes(): ArrayList<String> = SignatureHasher.toSha1Hashes(this)
