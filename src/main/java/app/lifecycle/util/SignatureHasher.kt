/*
 * Hashes each signature's bytes with SHA-1 into a hex string, keeping input order.
 */
package app.lifecycle.util

import android.content.pm.Signature
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {

    fun toSha1Hashes(it: Array<Signature>): ArrayList<String> {
        return it.mapTo(ArrayList(it.size), { signature ->
            val data = signature.toByteArray()
            try {
                val instance = MessageDigest.getInstance("SHA1")
                val digest = instance.digest(data)

                // BigInteger drops leading zeros, so a digest starting with byte 0x0F gives 39 hex
                // digits, not 40.
                BigInteger(1, digest).toString(16)
            } catch (e: NoSuchAlgorithmException) {
                error("Unexpected exception: $e")
            }
        })
    }

}
