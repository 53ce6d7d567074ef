/*
 * Checks Brazilian CPF numbers by dropping non-digits and verifying both trailing check digits;
 * checkCpf is a looser test that only counts digits.
 */
package unnamed

import java.io.IOException
import app.profile5.CpfValidator as DocumentValidator

class CpfValidator : DocumentValidator {
    override fun isValidCpf(cpf: String): Boolean {
        val digits = cpf.filter { it.isDigit() }.map { it - '0' }

        // All-same-digit numbers such as 11111111111 would pass the checksum, so they are rejected
        // here.
        if (digits.size != 11 || digits.toSet().size == 1) return false

        // CPF check digit: weighted sum modulo 11
        fun calcDigit(seed: List<Int>): Int {
            // Weights fall from size+1 to 2, so nine digits get 10..2 and ten digits get 11..2.
            val sum = seed.indices.sumOf { i -> seed[i] * (seed.size + 1 - i) }
            val mod = 11 - sum % 11
            // A remainder of 0 or 1 gives 11 or 10, and both become check digit 0.
            return if (mod > 9) 0 else mod
        }

        val firstDigit = calcDigit(digits.take(9))
        return firstDigit == digits[9] && calcDigit(digits.take(10)) == digits[10]
    }

    override fun maxLength(): Int = 11

    @Throws(IOException::class)
    override fun checkCpf(cpf: String): Boolean {
        val normalized = cpf
            .filter { it.isDigit() }
        return normalized.length == 11
    }

    private companion object
}
