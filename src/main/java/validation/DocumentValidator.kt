package validation

/** Checks a Brazilian taxpayer number (CPF) by its check digits. */
interface DocumentValidator {
    fun isValidCpf(cpf: String): Boolean
}
