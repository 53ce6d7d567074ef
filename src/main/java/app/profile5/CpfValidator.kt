/*
 * Declares local CPF validation, a length limit and a check that can throw IOException.
 */
package app.profile5

import java.io.IOException

interface CpfValidator {
    fun isValidCpf(cpf: String): Boolean

    fun maxLength(): Int

    @Throws(IOException::class)
    fun checkCpf(cpf: String): Boolean
}
