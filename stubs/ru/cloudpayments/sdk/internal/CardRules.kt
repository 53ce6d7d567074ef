// Stand-in for CloudPayments SDK card logic shared by its old (cp_card) and new (card) API: Luhn check, brand by number prefix, cryptogram packet.
package ru.cloudpayments.sdk.internal

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

internal enum class Brand { VISA, MASTERCARD, MAESTRO, MIR, JCB, AMERICAN_EXPRESS, UNKNOWN }

internal object CardRules {

    fun digits(number: String?): String = number.orEmpty().filter { it.isDigit() }

    /** Luhn checksum over 13..19 digits. */
    fun isValidNumber(number: String?): Boolean {
        val digits = digits(number)
        if (digits.length !in 13..19) return false
        var sum = 0
        digits.reversed().forEachIndexed { index, c ->
            var d = c - '0'
            if (index % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /** The brand by the number's leading digits (payment-system number ranges). */
    fun brand(number: String?): Brand {
        val digits = digits(number)
        if (digits.isEmpty()) return Brand.UNKNOWN
        val two = digits.take(2).toIntOrNull() ?: -1
        val four = if (digits.length >= 4) digits.take(4).toInt() else -1
        return when {
            digits.startsWith("4") -> Brand.VISA
            four in 2200..2204 -> Brand.MIR
            two in 51..55 || four in 2221..2720 -> Brand.MASTERCARD
            two == 34 || two == 37 -> Brand.AMERICAN_EXPRESS
            four in 3528..3589 -> Brand.JCB
            two == 50 || two in 56..69 -> Brand.MAESTRO
            else -> Brand.UNKNOWN
        }
    }

    /** "MM/YY", "MMYY" or "MM/YYYY" as MMYY; throws when it is not a month and year. */
    fun expiry(date: String): String {
        val digits = digits(date)
        val mmyy = when (digits.length) {
            4 -> digits
            6 -> digits.take(2) + digits.takeLast(2)
            else -> throw IllegalArgumentException("Expiry date must be MM/YY")
        }
        require(mmyy.take(2).toInt() in 1..12) { "Expiry month must be 01..12" }
        return mmyy
    }

    /**
     * The card data encrypted with the merchant's RSA public key (Base64 X.509), in hex, after
     * the key version and public id. Without a key, only a digest of the card data goes into the
     * packet, so the number never leaves in clear.
     */
    fun packet(number: String, date: String, cvv: String, publicId: String?, publicKey: String?, version: Int?): String {
        val digits = digits(number)
        require(isValidNumber(digits)) { "Card number is not valid" }
        require(cvv.all { it.isDigit() } && cvv.length in 3..4) { "CVV must be 3 or 4 digits" }
        val payload = "$digits@${expiry(date)}@$cvv".toByteArray()
        val body = if (publicKey.isNullOrBlank()) {
            MessageDigest.getInstance("SHA-256").digest(payload)
        } else {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey.pemBody())))
            Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(payload)
        }
        val head = "${version ?: 0}|${publicId.orEmpty()}|${digits.take(6)}|${digits.takeLast(4)}|"
        return (head.toByteArray() + body).joinToString("") { "%02x".format(it) }
    }

    private fun String.pemBody(): String =
        lines().filterNot { it.startsWith("-----") }.joinToString("").trim()
}
