/*
 * Computes an uppercase hex HMAC-SHA256 over the header values, the query key-value pairs and the
 * body, joined with no separators. The key is a 64-byte array built from an embedded secret and
 * the client id. Before use, the secret is hex-decoded, each byte is XORed with xorKey, and the
 * result is read as UTF-8.
 */
package app.signing

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.max
import kotlin.math.min

class RequestSigner {

    private val xorKey = 0x3F

    private fun String.hexToByteArray(): ByteArray =
        chunked(2).map { it.toUInt(16).toByte() }.toByteArray()

    fun sign(
        binaryBody: ByteArray,
        headersValues: Array<String>,
        queriesKeys: Array<String>,
        queriesValues: Array<String>,
        clientId: String
    ): String {
        val secret = "4a715559dea58ab291504e14394f75c4217e8549702b0f05a2f24246948af7f9a20e04448ae63f0ae465233dc08b724f87e369852532fbe9e33d285f43676f0759"
            .hexToByteArray()
            .map { (it.toInt() xor xorKey).toByte() }
            .toByteArray()
            .toString(Charsets.UTF_8)

        // 64-byte key: secret at the start, client id (up to 32 bytes) at the end
        val xor = ByteArray(64)
        // The secret is copied from index 0. Bytes beyond 64 are dropped, and a shorter secret
        // leaves the remaining bytes zero.
        secret.toByteArray().let { it.copyInto(xor, 0, 0, min(xor.size, it.size)) }

        if (clientId.isNotEmpty()) {
            // The offset is at least 32, so the id never touches the first half. A 10-char id
            // gives max(32, 54) = 54 and fills bytes 54..63. A 40-char id starts at 32 and is cut
            // to 32 bytes.
            val offset = max(32, xor.size - clientId.length)
            val len = min(32, clientId.length)
            clientId.toByteArray().copyInto(xor, offset, 0, len)
        }

        // zip stops at the shorter array, so any key or value without a partner is left out.
        fun formatQueries() = queriesKeys.toList().zip(queriesValues.toList())
            .joinToString("") { "${it.first}${it.second}" }

        fun formatHeaders() =
            headersValues.toList().joinToString("")

        val data = buildString {
            append(formatHeaders())
            append(formatQueries())
            if (binaryBody.isNotEmpty()) {
                append(binaryBody.toString(Charsets.UTF_8))
            }
        }

        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(xor, "HmacSHA256"))
        return mac.doFinal(data.toByteArray())
            .joinToString("") { "%02x".format(it) }
            .uppercase()
    }
}
